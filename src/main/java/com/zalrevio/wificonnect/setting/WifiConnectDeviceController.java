/*
 * Walks a Wi-Fi camera from its own hotspot to an added, online device. It joins the phone to the
 * hotspot, logs in to the camera through a locally built DDNS host, configures the camera in
 * resumable steps, reconnects the phone to the home network, then polls the cloud until the device
 * is registered and opens a result page. Two Handler loops animate progress by reading a ladder of
 * stage flags. Configuration failures go through retryConnectDevice, which logs in again and
 * resumes at the first unfinished step flag. Timers, receivers and the SDK device handle are
 * shared fields that destory releases before finishing.
 */
package com.zalrevio.wificonnect.setting;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;

import com.zalrevio.R;
import com.zalrevio.wificonnect.setting.constract.WifiSettingDeleget;
import com.zalrevio.wificonnect.setting.dialog.ADMWifiModifyDeviceNameView;
import com.zalrevio.wificonnect.setting.dialog.WifiNeedToJoinDialog;
import com.zalrevio.wificonnect.setting.dialog.WifiWantToJoinDialog;
import com.blankj.utilcode.util.CollectionUtils;
import com.mobile.basesdk.bean.WLANInfo;
import com.mobile.basesdk.config.AppMacro;
import com.mobile.commonlibrary.common.eventbus.HandleConnectionChangeMessage;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.StatusBarUtil;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.mobile.commonlibrary.common.utils.WifiSupportUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.CommomDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import com.mobile.basesdk.bean.OnceCfgWifi;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.common.TDLogManager;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.T;
import com.dranonix.statisticmodule.manager.StatisticManager;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import com.zalrevio.wificonnect.util.ADMWifiCheckUpgradeUtil;
import com.mobile.basesdk.bean.WifiState;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import org.json.JSONObject;
import com.blankj.utilcode.util.ThreadUtils;
import com.mobile.commonlibrary.common.utils.DNTPTimeManager;
import java.util.concurrent.atomic.AtomicInteger;
import android.view.KeyEvent;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.tdp2pprosdk.P2PProHttpClient;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import org.json.JSONArray;
import org.json.JSONException;
import android.os.Looper;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.callback.TDLogoutCallback;
import com.mobile.commonlibrary.business.dnkDeviceModule.UserManager;
import com.mobile.commonlibrary.business.userModule.provider.UserProvider;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.concurrent.TimeUnit;
import com.zalrevio.common.ADMMacro;
import com.mobile.commonlibrary.business.zalreVio.util.ADModelIconManager;
import com.mobile.commonlibrary.common.flavors.bean.ProductKeyInfo;
import java.util.ArrayList;
import com.zalrevio.wificonnect.setting.dialog.HideActivity;
import com.mobile.commonlibrary.common.common.AreaConfig;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiNetworkSpecifier;
import android.provider.Settings;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.os.Parcelable;

/**
 * Screen that joins the phone to a Wi-Fi camera and configures it. The step flags below record
 * progress, so each pass through startConfigureDevice resumes at the first unfinished step.
 *
 * Controller that drives adding a Wi-Fi camera: the device activation check, Wi-Fi configuration,
 * its verification, and the login to the device.
 *
 * Controller for connecting a Wi-Fi camera and checking that it has joined
 * the network and is online.
 *
 * Wi-Fi camera add flow: logging in, polling registration status, and reporting the result page.
 *
 * Adds a WiFi camera either as a P2P device or by binding it through the Ali SDK. Every path
 * records the outcome in addSuccess and failedReason before reporting through ToResultController
 * with type 4.
 *
 * Drives adding a Wi-Fi camera through its own access point: builds an ALI or P2PPro host from the
 * SN, binds it, checks online status and ends on a result page through ToResultController.
 *
 * Drives adding a Wi-Fi camera. It polls to join the device hotspot, animates progress through the
 * setup stages, and handles the retry, manual-connect and naming dialogs.
 *
 * Drives adding a Wi-Fi camera. It tracks the phone joining the device hotspot, the device login
 * status broadcast, the account re-login, and the configuration steps.
 */
public class WifiConnectDeviceController extends BaseController implements WifiSettingDeleget.WifiConnectDeleget,WifiSettingDeleget.WifiDialogDeleget {

    /**
     * Named status and return codes. The value 1 is the logon status that getHostInfoByFactoryId,
     * getDevQrCode and setWifiIPCConfigAndChangeModeOnce test for. The values 0, -30 and -32 are
     * the results that the local-add branch of createP2PWifiDevice tells apart, and it compares
     * them as literals.
     */
    private static final int DEVICE_STATUS_ONLINE             = 1;
    private static final int ACTIVE_RET_OPERATE_ADD_SUCCESS   = 0;
    private static final int ACTIVE_RET_OPERATE_ADD_EXIST     = -30;
    private static final int ACTIVE_RET_OPERATE_DEVICE_EXIST  = -32;
    /**
     * Handler message codes. MSG_TIMER_LOGIN runs one login attempt, and that attempt re-posts
     * itself every 7.5 s. The two update codes drive the progress loops. MSG_TIMER_CLOSE_UPGRADE
     * is a delayed upgrade timeout that moves configuration on when no upgrade callback arrives in
     * time.
     */
    private static final int MSG_TIMER_LOGIN                  = 100;
    private static final int MSG_TIMER_UPDATE                 = 104;
    private static final int MSG_TIMER_UPDATE2                = 105;
    private static final int MSG_TIMER_CLOSE_UPGRADE          = 106;
    private static final String TAG_CONFIGURE_DEVICE          = "ConfigureDevice";

    /**
     * The 2-second loop that looks for and joins the device hotspot. startAutoTimer creates it,
     * and stopAutoTimer cancels it and sets it to null. A java.util.Timer cannot be scheduled
     * again once cancelled, so each restart needs a new one.
     */
    private Timer autoTimer;
    /**
     * The task run by autoTimer. stopAutoTimer also nulls it, because a cancelled TimerTask cannot
     * be scheduled a second time.
     */
    private TimerTask autoTask;

    // The device ID returned by Ali
    private String iotId;//阿里添加设备需要
    /**
     * SSID of the device hotspot. Removing "TAP" from it gives the serial used in device names, in
     * log entries and in the upgrade and ability lookups.
     */
    private String strAPSSID;
    /**
     * Read from the same "strAPSSID" extra, so it starts equal to strAPSSID. retryConnectDevice,
     * the upgrade checks and the CONNECTED broadcast compare against this copy.
     */
    private String strDevSSID;

    /**
     * Hotspot password. It is also the new device password sent on activation and in the one-shot
     * configuration, and the login password once hasModifyDevicePwd is set.
     */
    private String strAPPwd;
    /**
     * Home network name and password. The camera is told to join this network, and the phone
     * reconnects to it after configuration and on failure types 2 and 3.
     */
    private WLANInfo wlanInfo;
    /**
     * Set only by connectWifiAndroidQ. disConnectWifiAndroidQ unregisters it, nulls it and clears
     * the process network binding.
     */
    private ConnectivityManager.NetworkCallback networkCallback;  //回调
    /**
     * Suffix added to the serial to form device names and log keys. Each builder skips it when it
     * equals "00000".
     */
    private String random ;//自动添加时的随机数
    /**
     * Filled from the host id when a P2PPro bind returns ret 0. Later ticks skip binding while it
     * is non-empty, and it is sent as "iotId" or "hostStrId" for P2PPro devices.
     */
    private String deviceSn;                   // SN code returned when binding P2PPro devices

    /**
     * Passed to the product-key lookup together with isNewQrcode and isBarcodeReplace, and
     * forwarded to the result and reset pages.
     */
    private String deviceType;
    /**
     * Set only after a firmware upgrade reports success. addUpgradePackageRecord does nothing
     * while it is empty.
     */
    private String currentKernelVersion;//当前设备版本号
    //友盟统计
    private String umengParamAddFailed;
    /**
     * The single SDK device handle, replaced as the flow moves on. logonDeviceWithHost destroys it
     * and creates a DDNS handle, startCheckP2PRegistState releases that handle after 5 s for ALI
     * and P2PPro devices, and the create methods build ALI, P2P or P2PPro handles when it is null.
     */
    private TDEasyDevice easyDevice;
    /**
     * Receives Wi-Fi on/off, connection and scan-finished broadcasts while the hotspot is being
     * joined. It is not registered in manual mode.
     */
    private WifiBroadcastReceiver wifiReceiver;
    /**
     * Receives the device login-status broadcast. Several paths unregister and re-register it so
     * that only one instance is ever registered.
     */
    private DeviceStatusBroadcast deviceStatusBroadcast;
    /**
     * Starts as the local host from creatHost, whose random id DeviceStatusBroadcast matches
     * against. addALIHost and addP2PProHost replace it with the cloud host, whose product key and
     * device name createALIEasyDevice then compares.
     */
    private Host host;
    /**
     * Stage flag for the login phase. In updatePreGress it lets progress climb to 19, which keeps
     * 20 reserved for loginSuccess.
     */
    private boolean starLogin;

    // Whether the device name is changed successfully
    //修改设备名成功
    private boolean modifyDeviceNameSuccess = false;
    /**
     * Every failure path clears both flags together. Only the success paths set addSuccess.
     */
    // Whether the device binding is successful
    //添加设备成功
    private boolean addSuccess = false;
    /**
     * Stage flag for activation. It is set when the device reports that it is not activated, and
     * lets progress climb to 39.
     */
    private boolean startModify = false;//WIFI相机设备是否开始设置了参数
    /**
     * Set when the device reports online or the AP session check succeeds. In the progress ladder
     * it pins the bar at 20.
     */
    private boolean loginSuccess;
    /**
     * The "check" extra. A value of 1 makes prepareToAdd skip the hotspot and configuration work
     * and go straight to registration polling.
     */
    private int check = -1;
    /**
     * Stage flags for hotspot scanning and connecting. updatePreGress tests all stage flags from
     * the latest stage down to these, so the furthest stage reached decides the bar.
     */
    private boolean startScanDeviceWifi;
    private boolean starConnect;
    /**
     * Set when the camera accepts its Wi-Fi work mode, either through the one-shot configuration
     * or through changeDeviceWifiWorkMode. It pins progress at 40.
     */
    private boolean setDeviceSuccess;

    /**
     * Set when the account has to be logged in again before binding, for ALI and for P2PPro. It
     * lets progress climb to 49.
     */
    private boolean startLoginAli;//是否开始登陆阿里平台
    /**
     * Set when registration polling starts. It also stops the Wi-Fi-disabled broadcast from ending
     * the flow.
     */
    private boolean startCheck;
    /**
     * Set when the cloud or the P2P handle reports the device online. The name dialog reads it to
     * decide whether to leave at once, and destory reads it to decide whether to broadcast a
     * device-list update.
     */
    private boolean CheckSuccess;             // Check if the binding is successful
    /**
     * True when the device was already activated and no password change happened in this run. Sent
     * to the result page.
     */
    private boolean isNormalPwd;

    /**
     * Progress from 0 to 100 shown on the screen and on the name dialog. Several paths set it
     * directly, for example retryConnectDevice sets 19 and login failure sets 49.
     */
    private int progers=0;
    /**
     * CONNECT_WIFI equals the request code 201 that autoConnectWifi passes to the system Wi-Fi
     * settings and that onActivityResult checks.
     */
    private final int CONNECT_WIFI_FAILED = 202;
    private final int CONNECT_WIFI = 201;
    /**
     * Failed login attempts in the current login run. logonDeviceWithHost gives up at 2, and
     * stoploginTimer resets it to 0.
     */
    private int retryCount = 0;
    /**
     * Hotspot auto-connect retries. Starting at 1, the retry dialog is offered twice (the count
     * goes 1 to 2, then 2 to 3), and the third failure switches to manual connection. The
     * reconnect dialog resets it to 0, which allows three retries.
     */
    private int autoConnectDeviceWifiRetryCount = 1;
    // Has a dialog box popped up
    private boolean isWifiDialog = false;
    // Whether it is a system key
    private boolean isSystemKeys=false;
    private final int BIND_FAIL_CODE = 401;

    /**
     * Callback for the legacy connect call. It counts failed results while the phone is not on the
     * hotspot, and from the 20th such result onward each further failure shows the change-failed
     * toast.
     */
    private WifiSupportUtil.CallBack callBackWifi = new WifiSupportUtil.CallBack() {
        @Override
        public void connnectResult(boolean connected) {
            if (connected) {
                BCLLog.e("tag", "connnectResult:Connection wifi time" + System.currentTimeMillis());
                return;
            }
            String wifiName = WifiSupportUtil.getWIFIName(WifiConnectDeviceController.this);
            // Android reports "<unknown ssid>" when the SSID is not visible to the app, so that
            // value also counts as not connected.
            if (wifiName == null || !wifiName.equals(strAPSSID) || wifiName.equals("<unknown ssid>")) {
                wifiCount++;
                if (wifiCount >= 20) {
                    com.mobile.commonlibrary.common.utils.T.showShort(WifiConnectDeviceController.this,
                            BCLStringUtils.getString(R.string.adm_wifi_set_change_faild));
                }
            }
        }
    };

    /**
     * Auto-connect ticks since the last reset. Once it passes 15, autoConnectWifi stops scanning
     * and offers a retry. With a 2 s period, the 16th tick runs about 30 s after the start.
     */
    private int autoNum = 0;//自动连接次数

    /**
     * Address of the locally built host. creatHost pairs it with port 3000.
     */
    String DEV_WIFIIPC_ADDRESS="192.168.4.2";

    /**
     * Set once a hotspot connect request has been issued, so later ticks only count and do not
     * connect again. It is cleared by stopAutoTimer and by the retry dialogs.
     */
    private boolean isConnectWifi = false;
    /**
     * Registration polling timer and task. The P2P path runs every 5 s, and the ALI and P2PPro
     * paths run every 2 s.
     */
    private Timer checkTimer;
    private TimerTask checkTask;
    /**
     * Polls the device's Wi-Fi settings every 500 ms after setWifiIPCConfig succeeds. It is
     * cancelled when the SSID matches or after 10 polls.
     */
    private Timer checkWifiIPConfigTimer;
    /**
     * Poll timer used by checkWifiState, which gives up after 5 polls.
     */
    private Timer checkWifiStateTimer;
    /**
     * Obtained in onCreateFunc before prepareToAdd runs, because hotspot joining, network binding
     * and the Android Q request all use it.
     */
    ConnectivityManager connectivityManager;      //连接android 10版本以及以上
    /**
     * Set once the hotspot join has been handled, so repeated CONNECTED broadcasts for the hotspot
     * SSID do not start login again.
     */
    private boolean isDealWifiChange = false;
    private int wifiCount = 0;

    /**
     * Reason shown on the result page. Each failing step writes it, and only the last writer's
     * text remains.
     */
    private String failedReason  = "";
    private boolean isBindSuccess;

    /**
     * The "from" extra. Only the add-device value runs full configuration and cloud registration.
     * Other values stop after Wi-Fi configuration and open ChoseDeviceStatusController.
     */
    private int fromType;

    /**
     * Main view, which receives progress and status text. The dialogs below are created once in
     * initDialog and shown as needed.
     */
    private WifiConnectDeviceView mConnectViewWifi;
    private WifiNeedToJoinDialog needToJoinDialog;
    private WifiWantToJoinDialog wantToJoinDialog;
    /**
     * Optional naming dialog. updatePreGress and update2PreGress mirror progress into it while it
     * exists.
     */
    private ADMWifiModifyDeviceNameView admWifiModifyDeviceNameView;
    // Connection Type
    // 初始化连接类型
    private int connType; //连接方式
    /**
     * Password used for device login, for the P2P handle and for cloud binding. It starts as the
     * hotspot password, and on an already-activated device it is set to strAPPwd or to a fixed
     * default, depending on hasModifyDevicePwd.
     */
    private String connectDevicePwd;
    // Whether to manually connect to WiFi
    // 手动连接Wifi
    private boolean manualConnectWifi;//是否手动操作过外部APP连接wifi
    /**
     * Lazily built alert dialogs. Each is created on first use and reused, so a listener set on
     * the first build stays for the lifetime of the screen.
     */
    private AssAlertDialog retryAutoConnectWifiDialog;
    private AssAlertDialog chooseWifiErrorDialog;
    private CommomDialog backDialog;         // Back confirmation dialog
    private AssAlertDialog notConnectDeviceWifiDialog;
    private AssAlertDialog manualConnectWifiDialog;

    // 用户自定义的设备名称，不为空时优先使用
    // User-defined device name
    // 设置用户自定义的设备名称
    //自定义设备名称相关
    private String userCustomDeviceName = "";

    // 默认按稍后设置处理
    //用户是否选择稍后设置（跳过）设备名称
    private boolean isUserSelectSetLater = true;

    //用户是否操作了修改名字的dialog
    //用户是否是通过点击ADMWifiModifyDeviceNameView里面的按钮而设置的完成
    private boolean isUserOperatedModifyDialog = true;

    /**
     * Set after activation succeeds or when the device reports a wrong password. While set,
     * logonDeviceWithHost logs in with strAPPwd instead of the host's password.
     */
    private boolean hasModifyDevicePwd;

    /**
     * Delay in ms between progress ticks. It is 300 by default, 1000 while scanning or connecting,
     * 800 for 40 to 69 % and 1000 from 70 % while checking.
     */
    private int progressTime = 300;

    //设备重连次数
    private int configureDeviceRetryCount = 0;
    /**
     * Retry limit for configuration. retryConnectDevice and getDevQrCode compare
     * configureDeviceRetryCount with 3.
     */
    private static final int CONFIG_DEVICE_RETRY_COUNT_MAX = 3;
    /**
     * Failure type and reason from the last failing configuration step. When retries run out they
     * go to ToResultController. Type 2 is used for login or not-online failures and type 3 for
     * configuration failures.
     */
    private int configureDeviceFailType;
    private String configureDeviceFailedReason;
    // Whether the device status check has finished
    private boolean checkDeviceStatusFinished = true;
    /**
     * Poll counters for checkWifiIPConfig (limit 10) and checkWifiState (limit 5). They are reset
     * to 0 when the expected value is seen or the limit is reached.
     */
    private int checkWifiIPConfigCount = 0;
    private int checkWifiStateCount = 0;

    /**
     * Status text shown with the progress. It is kept across ticks, so a stage that sets no text
     * shows the previous one.
     */
    private String msg;
    /**
     * Retries of the property query or self-test after a device comes online. It is reset to 0
     * when createALIEasyDevice sees the device online.
     */
    private int devicePowerCount;
    //设备内核版本号
    private String deviceKernelVersion = "";
    /**
     * Result of the reset-ability query: true when retCode is 0 or more. It chooses between the
     * configuration-route page and the reset page when the password-error tip is pressed.
     */
    private boolean isSupportWifiDeviceReset;
    /**
     * Set by the scan-finished broadcast. The Android Q connect path waits for it, and
     * startAutoTimer clears it before asking for a new scan.
     */
    private boolean wifiScanResultUpdated = false;
    private final String TAG = "WifiConnectDeviceController";

    /**
     * Progress flags for the individual steps. Step 4 is cleared again when setting the Wi-Fi
     * state fails.
     *
     * Configuration step flags. They start false and are all set to true when the device comes
     * online outside the add-device flow.
     */
    private boolean step1GetActivationStatus=false;
    /**
     * Step flags that startConfigureDevice checks in order. Nothing in retryConnectDevice resets
     * them, so a retried login resumes at the first step still false.
     */
    private boolean step2ActivateDeviceP2PConfig=false;
    private boolean step3GetDeviceFactoryID=false;
    private boolean step4SetWifiIPCConfig=false;
    private boolean step5SetDeviceWifiState=false;
    private boolean step6ChangeDeviceWifiWorkMode = false;

    /**
     * Device product id. It comes from the intent, the device or the device QR code.
     * createP2PWifiDevice requires exactly 24 characters and uses everything after the first two
     * as the serial.
     */
    private String factoryID;//设备产品ID
    private boolean isBarcodeReplace = false;
    private boolean step7GetDevQrcode =false;
    private boolean isSelfCheckSuccess;
    /**
     * devUpgradeFinish is set when P2P activation begins, so a resumed configuration skips the
     * upgrade. isDevUpgradeTimeOut makes late upgrade callbacks return without acting once the
     * timeout has already moved the flow on.
     */
    private boolean devUpgradeFinish;//设备是否升级完成
    private boolean isDevUpgradeTimeOut;//是否已经升级超时
    /**
     * Serial prefixes that qualify for the bundled upgrade. checkSidIsNeedUpgrade compares the
     * first six characters after removing "TAP" with each entry.
     */
    private List<String> needUpgradeStartCodeArr= CollectionUtils.newArrayList("488247","488248","488249","488206","488259");

    /**
     * Kernel versions that qualify for the bundled upgrade. An exact string match is required.
     */
    private List<String> needUpgradeKernelVersionArr= CollectionUtils.newArrayList("NVSS_V26.0.2.20230621_235785S2","NVSS_V26.0.2.20230621_235785S1","NVSS_V26.0.3.20231102_SP1","NVSS_V26.0.3.20231102","NVSS_V26.0.3.20231122");


    //是否一键配置版本
    /**
     * 是否支持wifi设备一键入网
     */
    private boolean isSupportOnceConfig;
    /**
     * Count of property queries started. createALIEasyDevice starts one only while it is 0, so the
     * query chain begins at most once.
     */
    private double devicePropertiesCount;
    /**
     * Set once the phone is on the device hotspot. It pins progress at 10, makes startAutoTimer
     * return, and makes later hotspot callbacks ignore a repeat.
     */
    private boolean connectSuccess;//自动连接wifi
    private boolean isNewQrcode;


    /**
     * Marks presses of the Home and Recents keys. onWindowFocusChanged then ignores the next loss
     * of focus once, instead of opening HideActivity.
     */
    private class InnerRecevier extends BroadcastReceiver {
        /** 系统广播事件的备注字段，通知该事件的原因 */
        String SYSTEM_DIALOG_REASON_KEY = "reason";
        /** 系统广播事件的备注值，通知该事件的原因, 点击了多任务键 */
        String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        /** 系统广播事件的备注值，通知该事件的原因, 点击了HOME键 */
        String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            // The system sends ACTION_CLOSE_SYSTEM_DIALOGS with a "reason" extra. Only the two
            // reasons below are acted on, and any other or missing reason leaves the flag as it
            // is.
            String action = intent.getAction();
            // 如果是广播事件
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (reason != null) {
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        // 点击了HOME键
                        isSystemKeys=true;
                    } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                        // 点击了多任务键
                        isSystemKeys=true;
                    }
                }
            }
        }
    }

    private void showManualConnectWifiDialog() {
        // Built once. Confirming switches to manual mode, in which onClickNext and autoConnectWifi
        // open the system Wi-Fi settings instead of connecting automatically.
        if (manualConnectWifiDialog == null) {
            manualConnectWifiDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    BCLLog.a("Wifi camera add", "Manual connect wifi dialog, click confirm button.");
                    // In manual mode the Wi-Fi receiver is removed, so a CONNECTED broadcast no
                    // longer starts login. onActivityResult and autoConnectWifi check the SSID
                    // instead.
                    manualConnectWifi = true;
                    // 关闭广播监听
                    if (wifiReceiver != null) {
                        unregisterReceiver(wifiReceiver);
                        wifiReceiver = null;
                    }
                }

                @Override
                public void onCancel() {
                    BCLLog.a("Wifi camera add", "Manual connect wifi dialog, click cancel button.");
                    destory();
                }
            }, "", BCLStringUtils.getString(R.string.adm_wifi_manual_connect_wifi_dialog_content), BCLStringUtils.getString(R.string.adm_local_setting_cancel), BCLStringUtils.getString(R.string.adm_device_delete_dialog_sure));
        }
        BCLLog.a("Wifi camera add", "show manual connect wifi dialog");
        manualConnectWifiDialog.show();

    }

    private void updatePreGress() {
        // Ladder of stage flags tested from the latest stage down, with the first true flag
        // setting the bar. Growing stages go up by one per tick and stop below the next stage's
        // fixed value, so starConnect stays at 9 or below and connectSuccess sets 10. Example:
        // with startCheck set and progers at 12, one tick jumps to 40, and later ticks add 1 up to
        // a cap of 90.
        if (modifyDeviceNameSuccess) {
            if (progers < 100)
                progers++;
            else
                progers = 100;
        } else if (addSuccess) {
            // A bound device waits at 95 while the name step or the result page finishes.
            progers = 95;
        } else if (startCheck) {
            // The first checking tick jumps to 40 with the settings-success text, and later ticks
            // show the connecting text.
            if (progers < 40) {
                progers = 40;
                msg = BCLStringUtils.getString(R.string.adm_wifiipc_set_success);
            } else {
                progers++;
                msg = BCLStringUtils.getString(R.string.adm_wifiipc_wifi_connect);
            }
            if (progers > 90) {
                progers = 90;
            }
            //加速后重新定时显示
            int lastProgressTime = progressTime;
            // Slows the bar as it nears the cap: from 40 to 70 takes 30 ticks at 800 ms (24 s),
            // then 70 to 90 takes 20 ticks at 1 s.
            if (progers >= 40 && progers < 70) {
                progressTime = 800;
            } else if (progers >= 70) {
                progressTime = 1000;
            }
            // Restarting drops the pending tick and posts one at once. The following ticks use the
            // new period.
            if (lastProgressTime != progressTime) {
                stopUpdateTimer();
                startUpdateTimer();
            }
        } else if (startLoginAli) {
            // Account re-login climbs to at most 49, the same value the login-failure paths set
            // before leaving.
            progers++;
            if (progers >= 49) {
                progers = 49;
            }
        } else if (setDeviceSuccess) {
            msg = BCLStringUtils.getString(R.string.adm_wifiipc_set_success);
            progers = 40;
        } else if (startModify) {
            msg = BCLStringUtils.getString(R.string.adm_device_update_active_Success);
            progers++;
            if (progers >= 39) {
                progers = 39;
            }
        } else if (loginSuccess) {
            progers = 20;
        } else if (starLogin) {
            msg = BCLStringUtils.getString(R.string.adm_wifiipc_wifi_start_set);
            progers++;
            if (progers >= 20) {
                // Setting 19 at 20 keeps 20 for loginSuccess, so the bar never looks logged in
                // early.
                progers = 19;
            }
        } else if (connectSuccess) {
            // Once on the hotspot, the tick period goes back to 300 ms for the login and
            // configuration phases.
            progressTime = 300;
            progers = 10;
        } else if (starConnect) {
            progers++;
            if (progers >= 10) {
                progers = 9;
            }
            msg = BCLStringUtils.getString(R.string.adm_wifi_state_connect_hot_spot);
            // While scanning and connecting, ticks slow to 1 s. The timer is restarted only when
            // the period actually changes.
            if (progressTime != 1000) {
                progressTime = 1000;
                stopUpdateTimer();
                startUpdateTimer();
            }
        } else if (startScanDeviceWifi) {
            progers++;
            if (progers >= 5) {
                progers = 5;
            }
            msg = BCLStringUtils.getString(R.string.adm_wifi_state_connect_hot_spot);
            if (progressTime != 1000) {
                progressTime = 1000;
                stopUpdateTimer();
                startUpdateTimer();
            }
        }
        // The tick may run off the UI thread, so the view updates are posted with runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mConnectViewWifi.updateState(msg);
                mConnectViewWifi.updateProgress(progers);
                if (null != admWifiModifyDeviceNameView) {
                    admWifiModifyDeviceNameView.setDeviceConnectProgress(progers);
                }
            }
        });
    }

    private void update2PreGress() {
        // One-second loop that runs next to updatePreGress. It mostly refreshes the text and pins
        // the fixed stage values, and it also advances the bar once the name has been set. Both
        // loops then add to progers, so the bar reaches 100 faster.
        if (modifyDeviceNameSuccess) {
            if (progers < 100) {
                progers++;
            } else {
                progers = 100;
            }
            // Reaching 100 after a successful rename opens the result page as a success. destory
            // inside that call stops both loops, so the jump happens once.
            if (progers == 100) {
                JumpToAddWifiIPCResultController(true, failedReason, 4, false);
            }
        } else if (addSuccess) {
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
        // This runs from the handler callback, so the views are updated directly without posting.
        BCLLog.e("dbg---update2PreGress--:" + progers + " ,msg:" + msg);
        mConnectViewWifi.updateState(msg);
        mConnectViewWifi.updateProgress(progers);
        if (null != admWifiModifyDeviceNameView) {
            admWifiModifyDeviceNameView.setDeviceConnectProgress(progers);
        }
    }

    private void startUpdateTimer() {
        // Removing a pending tick first keeps at most one tick chain alive. Calling start twice
        // would otherwise double the update rate.
        handler.removeMessages(MSG_TIMER_UPDATE);
        handler.sendEmptyMessage(MSG_TIMER_UPDATE);
    }

    private void stopUpdateTimer() {
        // onDestroy nulls handler, so the null check allows stopping after destruction.
        if (null != handler) {
            handler.removeMessages(MSG_TIMER_UPDATE);
        }
    }

    private void startUpdate2Timer() {
        // Same single-chain rule as startUpdateTimer, applied to the 1-second loop.
        handler.removeMessages(MSG_TIMER_UPDATE2);
        handler.sendEmptyMessage(MSG_TIMER_UPDATE2);
    }

    private void stopUpdate2Timer() {
        if (null != handler) {
            handler.removeMessages(MSG_TIMER_UPDATE2);
        }
    }

    private void registerHomeKeyReceiver() {
        // The receiver object is created once and reused on a later registration.
        if (mHomeKeyReceiver == null) {
            mHomeKeyReceiver = new InnerRecevier();
        }
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // From API 33 the overload with a flag is used and marks the receiver exported. Older
        // versions only have the two-argument form.
        if (Build.VERSION.SDK_INT >= 33){
            registerReceiver(mHomeKeyReceiver, homeFilter, Context.RECEIVER_EXPORTED);
        }else {
            registerReceiver(mHomeKeyReceiver, homeFilter);
        }
    }

    private void unregisterHomeKeyReceiver() {
        // The field is left set after unregistering. onDestroy is the only caller.
        if (mHomeKeyReceiver != null) {
            unregisterReceiver(mHomeKeyReceiver);
        }
    };

    private InnerRecevier mHomeKeyReceiver = null;
    private int _tryCount = 0;                 // Number of add attempts

    @Override
    protected void getBundleData() {
        // Both SSID fields come from the "strAPSSID" extra, so they hold the same hotspot name.
        // connectDevicePwd starts as the hotspot password and is changed once the activation state
        // is known.
        strAPSSID = getIntent().getStringExtra("strAPSSID");
        strDevSSID = getIntent().getStringExtra("strAPSSID");
        strAPPwd = getIntent().getStringExtra("strAPPwd");
        fromType = getIntent().getIntExtra("from", -1);
        wlanInfo = (WLANInfo) getIntent().getSerializableExtra("wlanInfo");
        connType = getIntent().getIntExtra("connType",-1);
        random = getIntent().getStringExtra("random");
        deviceType = getIntent().getStringExtra("deviceType");
        isNewQrcode = getIntent().getBooleanExtra("isNewQrcode",false);
        isBarcodeReplace = getIntent().getBooleanExtra("isBarcodeReplace",false);
        connectDevicePwd = strAPPwd;
    }

    private void registWifiBroad() {
        //Wifi configuration method is used
        if(!manualConnectWifi) {
            if(wifiReceiver==null) {
                wifiReceiver = new WifiBroadcastReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
                if (Build.VERSION.SDK_INT >= 33){
                    // Same API 33 split as registerHomeKeyReceiver.
                    registerReceiver(wifiReceiver, intentFilter,  Context.RECEIVER_EXPORTED);
                }else {
                    registerReceiver(wifiReceiver, intentFilter);
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent makes later getIntent reads, such as the "check" extra in
        // prepareToAdd, see the new extras. Configuration is not restarted here.
        setIntent(intent);
    }

    public String getFactoryID() {
        return factoryID;
    }

    public void setFactoryID(String factoryID) {
        this.factoryID = factoryID;
    }

    private void initData(){
        // Fills the view with the hotspot and home-network data before the flow starts.
        if(mConnectViewWifi!=null){
            mConnectViewWifi.initData(strAPSSID,strAPPwd,wlanInfo);
        }
        registerHomeKeyReceiver();
        // True only on Android 10 or later when the app config does not support auto-connect. In
        // that case connectWifiAndroidQ requests the hotspot through ConnectivityManager instead
        // of the legacy connect call.
        autoConnectWifiAndroidQ = AppConfigUtil.getInstance().isSupportAutoConnectWifi() || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? false : true;
    }

    private void initDialog(){
        // Both join dialogs are 303 dp wide, at 215 and 198 dp high, and cannot be cancelled. This
        // controller receives their button presses through the delegate.
        initChooseWifiErrorDialog();
        needToJoinDialog=new WifiNeedToJoinDialog(this, R.style.dialog);
        wantToJoinDialog=new WifiWantToJoinDialog(this,R.style.dialog);
        admWifiModifyDeviceNameView = new ADMWifiModifyDeviceNameView(this,R.style.dialog);
        needToJoinDialog.setCancelable(false);
        wantToJoinDialog.setCancelable(false);
        admWifiModifyDeviceNameView.setCancelable(false);

        WindowManager.LayoutParams needToJoinDialogLP = needToJoinDialog.getWindow().getAttributes();
        needToJoinDialogLP.width = DensityUtil.dip2px(this,303);
        needToJoinDialogLP.height = DensityUtil.dip2px(this,215);

        WindowManager.LayoutParams wantToJoinDialogLP = wantToJoinDialog.getWindow().getAttributes();
        wantToJoinDialogLP.width = DensityUtil.dip2px(this,303);
        wantToJoinDialogLP.height = DensityUtil.dip2px(this,198);

        needToJoinDialog.getWindow().setAttributes(needToJoinDialogLP);
        wantToJoinDialog.getWindow().setAttributes(wantToJoinDialogLP);
        needToJoinDialog.setType(WifiNeedToJoinDialog.DIALOG_TYPE_NEED_TO_JOIN_WIFI);
        wantToJoinDialog.setType(WifiWantToJoinDialog.DIALOG_TYPE_WANT_TO_JOIN_WIFI);
        wantToJoinDialog.setValue(strAPSSID);
        needToJoinDialog.setValue(strAPSSID);
        needToJoinDialog.setDeleget(this);
        wantToJoinDialog.setDeleget(this);
        admWifiModifyDeviceNameView.setDeleget(new ADMWifiModifyDeviceNameView.ADMWifiModifyDeviceNameViewDelegate() {
            @Override
            public void onClickNextStep(String deviceName) {
                // An empty name keeps any earlier one. Choosing Next clears the set-later choice,
                // so checkModifyDeviceNameStatues counts the rename as done.
                if (!TextUtils.isEmpty(deviceName))
                {
                    userCustomDeviceName = deviceName;
                }
                isUserSelectSetLater = false;
                isUserOperatedModifyDialog = true;
                // If the device is already online, the result step runs now. Otherwise the choice
                // is read when the flow reaches ToResultController.
                if(CheckSuccess)
                {
                    ToResultController(true,failedReason,4);
                }
            }

            @Override
            public void onClickSkip() {
                // Skipping keeps the set-later path, which leaves for the result page without
                // renaming.
                isUserSelectSetLater = true;
                isUserOperatedModifyDialog = true;
                if(CheckSuccess)
                {
                    ToResultController(true,failedReason,4);
                }
            }
        });
    }

    private void initView(){
        // The connect view forwards its buttons here through the delegate set below.
        mConnectViewWifi=findViewById(R.id.wifi_connect_view);
        mConnectViewWifi.setDeleget(this);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Clears every queued tick, login attempt and upgrade timeout. Paths that check handler
        // for null then stop scheduling.
        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        unregisterHomeKeyReceiver();
        stopcheckTimer();
        stopAutoTimer();
        // Repeats part of destory because the activity may also end without going through destory.
        // Receivers and the SDK handle are released here too.
        if (checkWifiIPConfigTimer != null) {
            checkWifiIPConfigTimer.cancel();
            checkWifiIPConfigTimer = null;
        }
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
        // Releases any Android Q network request and posts a false connection-change event,
        // matching the true one posted in onCreateFunc.
        disConnectWifiAndroidQ();
        EventBus.getDefault().post(new HandleConnectionChangeMessage(false));
    }

    /**
     * Release relevant resources
     */
    private void destory() {
        // Kept before the flags are cleared, because the device-list broadcast at the end depends
        // on whether the device came online.
        boolean wasCheckSuccess = CheckSuccess;
        CheckSuccess = false;
        addSuccess = false;
        modifyDeviceNameSuccess = false;
        startCheck = false;
        startModify = false;
        loginSuccess = false;
        starConnect = false;
        startScanDeviceWifi = false;
        connectSuccess = false;
        starLogin = false;
        setDeviceSuccess = false;
        _tryCount = 0;
        progers = 0;
        iotId = "";
        isConnectWifi = false;
        devUpgradeFinish = false;
        isDevUpgradeTimeOut = false;
        try {

            // Every timer, the AP keep-alive, the receivers and the SDK handle are released before
            // finish(). A late callback then finds no timer to re-arm and no handle to use.
            stoploginTimer();
            stopcheckTimer();
            stopAutoTimer();
            stopUpdateTimer();
            stopUpdate2Timer();
            if (checkWifiIPConfigTimer != null) {
                checkWifiIPConfigTimer.cancel();
                checkWifiIPConfigTimer = null;
            }
            ADMWifiAPManager.getInstance().stopKeepLive();
            if (wifiReceiver!=null) {
                unregisterReceiver(wifiReceiver);
                wifiReceiver=null;
            }

            if(easyDevice != null)
            {
                TDEasySDK.getInstance().destroyEasyDevice(easyDevice);
                easyDevice = null;
            }

            if (deviceStatusBroadcast != null) {
                unregisterReceiver(deviceStatusBroadcast);
                deviceStatusBroadcast = null;
            }
            //移除回调
            ADMWifiAPManager.getInstance().setDelegate(null);
            BCLLog.a("Wifi camera add", "Stop searching for devices from the LAN");
            }catch (Exception e){
                e.printStackTrace();
        }

        if (wasCheckSuccess){
            // The list is only told to refresh for ALI and P2PPro devices that reached online.
            noticeDeviceListUpdateSyncHostList();
        }
        //Close the activity
        finish();
        BCLLog.a("Wifi camera add", "Via wireless connection ================== End via wireless connection ==================");
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    /**
     * Asks the user to confirm before leaving the Wi-Fi configuration.
     */
    @Override
    public void onClickBack() {
        BCLLog.a("Wifi camera add", "Click the return key");
        // Built once. Confirming dismisses the dialog and ends the flow through destory.
        if (backDialog == null) {
            backDialog = new CommomDialog(this, R.style.dialog);
            backDialog.setCancelable(false);
            backDialog.setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialogMy) {
                    dialogMy.dismiss();
                    // Confirm closing
                    destory();
                }
            });
        }
        backDialog.show();
        backDialog.setTitle(BCLStringUtils.getString(R.string.adm_qure_quit_camera_config_tip));
        backDialog.setPositiveName(BCLStringUtils.getString(R.string.adm_qure_quit_camera_config_sure));
    }


    private Host creatHost(){
        // Local host for the first login on the hotspot. The random id is a UUID with its dashes
        // removed (32 hex characters), and DeviceStatusBroadcast uses it to pick this device's
        // events.
        Host host=new Host();
        host.setStrAddress(DEV_WIFIIPC_ADDRESS);
        host.setiPort(3000);
        host.setStrUsername("admin");
        host.setStrPassword("1111");
        host.setStrServerUsername("admin");
        host.setStrServerPassword("QQQQ");
        host.setStrId(UUID.randomUUID().toString().replace("-",""));
        return host;
    }

    //是否自动连接设备wifi，android 10版本以及以上使用requestNetwork到的wifi连接方式
    private boolean autoConnectWifiAndroidQ; // Whether to handle Wi-Fi connections automatically under Android Q

    @Override
    public void onClickCancle(int tag) {
        // The need-to-join dialog only closes. The other dialog type sends the user to
        // WifiStartSettingController with the hotspot and connection data, then ends this screen.
        if(tag== WifiNeedToJoinDialog.DIALOG_TYPE_NEED_TO_JOIN_WIFI){
            if(needToJoinDialog!=null){
                needToJoinDialog.dismiss();
            }
        }else if(tag== WifiNeedToJoinDialog.DIALOG_TYPE_WANT_TO_JOIN_WIFI){
            if(wantToJoinDialog!=null){
                wantToJoinDialog.dismiss();
                Intent intent = new Intent(this, WifiStartSettingController.class);
                intent.putExtra("strAPPwd", strAPPwd);
                intent.putExtra("strAPSSID", strAPSSID);
                intent.putExtra("connType", connType);
                intent.putExtra("from", fromType);
                startActivity(intent);
                destory();
            }
        }
    }

    /**
     * Sets up the views and dialogs and starts adding the device.
     * @param savedInstanceState
     */
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        BCLLog.a("Wifi camera add", "Wifi add ======================== Wifi add start ========================");
        // COMMON_TOOLS entries are only logged here. Later they skip the operation-log uploads.
        if (fromType == AppMacro.SET_WIF_CAMA_FROM_COMMON_TOOLS){
            BCLLog.a("Wifi camera add", "Enter from the common tool - WiFi configuration");
        }
        //set content
        setContentView(R.layout.activity_wifi_connect_device_controller);
        int result = StatusBarUtil.StatusBarLightMode(this);
        // When StatusBarLightMode returns non-zero, the window is given the add-device background
        // colour.
        if (result != 0x00)
        {
            StatusBarUtil.initWindows(this, getResources().getColor(R.color.add_device_bg));
        }

        //initialization view
        initView();

        //Initial default data
        initData();
        //initialization dialog box
        initDialog();

        // The host must exist before prepareToAdd, because login and the status broadcast filter
        // read it.
        host=creatHost();
        connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Starts the flow last, after views, dialogs, host and connectivityManager are ready.
        prepareToAdd();
        // Paired with the false event posted in onDestroy.
        EventBus.getDefault().post(new HandleConnectionChangeMessage(true));
    }

    private void prepareToAdd()
    {
        // Receivers are registered first, so a login event that arrives during the following steps
        // is not missed.
        check = getIntent().getIntExtra("check", -1);
        registWifiBroad();
        //Handle device state broadcasts
        registDevStatusBroadcast();
        if(check == 1)
        {
            // The resumed path takes factoryID from the intent and restarts the poll count,
            // because getHostInfoByFactoryId and the ALI timers stop at their limits.
            factoryID = getIntent().getStringExtra("factoryID");
            _tryCount = 0;
            if(CheckSuccess || startCheck || startModify || loginSuccess)
            {
                BCLLog.e("check==1 CheckSuccess || startCheck || startModify || loginSuccess");
                progers = 40;
            }
            startCheckP2PRegistState();
        }else {
            isDealWifiChange = false;
            // Starts the hotspot join. isDealWifiChange is cleared first so the CONNECTED
            // broadcast can start login.
            onClickNext();
        }
    }


    /**
     * Receive message
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Dispatches the queued messages. The update codes re-post themselves, and login
            // re-posts from inside logonDeviceWithHost.
            if (msg.what == MSG_TIMER_LOGIN) {
                //Login device
                logonDeviceWithHost(host);
            } else if (msg.what == MSG_TIMER_UPDATE) {
                updatePreGress();
                handler.sendEmptyMessageDelayed(MSG_TIMER_UPDATE, progressTime);
            } else if (msg.what == MSG_TIMER_UPDATE2) {
                update2PreGress();
                handler.sendEmptyMessageDelayed(MSG_TIMER_UPDATE2, 1000);
            }else if(msg.what == MSG_TIMER_CLOSE_UPGRADE) {
                // The timeout wins: the flag makes the upgrade callbacks return without acting,
                // and configuration moves on from here.
                isDevUpgradeTimeOut = true;
                if(isSupportOnceConfig) {
                    getDevQrCode();
                }else {
                    activateDeviceP2PConfig();
                }
            }
            return false;
        }
    });

    @Override
    protected void onResume() {
        super.onResume();
        BCLLog.e("ConfigureDevice","OnResume: return from the background during the adding process - check:"+check);
        BCLLog.printActionLog("Wifi camera add","OnResume: return from the background during the adding process - check:"+check);
    }

    // 连接wifi过程↓↓↓
    @Override
    public void onClickNext() {
        // Stops all loops first, so a second press does not stack another set of timers.
        BCLLog.printActionLog("Wifi camera add","onClickNext()");
        stopUpdateTimer();
        stopUpdate2Timer();
        stopAutoTimer();
        // A device already bound only shows the already-exists toast. The timers stay stopped.
        if (addSuccess){
            T.showShort(this, BCLStringUtils.getString(R.string.adm_device_name_is_already_exist));
            BCLLog.e("tag","createP2PWifiDevice: --Device already exists");
            return;
        }
        autoNum = 0;
        startUpdateTimer();
        startUpdate2Timer();
        // Past the hotspot stage only the progress loops are restarted. The configuration or
        // polling already in progress continues.
        if (CheckSuccess||startCheck||startModify||loginSuccess){
            BCLLog.e("ConfigureDevice","CheckSuccess || startCheck || startModify || loginSuccess");
            return;
        }
        // In manual mode a joined hotspot needs nothing more. Otherwise autoConnectWifi checks the
        // current SSID or opens the system Wi-Fi settings.
        if (manualConnectWifi){
            BCLLog.e("Manual operation of foreign APP");
            if (connectSuccess){
                return;
            }
            autoConnectWifi();
        }else {
            startAutoTimer();
        }
    }

    // 连接wifi过程↑↑↑

    @Override
    public void onClickWifiPwdErrorVoiceTip() {

        // The serial plus random is stored as a failed device, and an operation log is uploaded.
        // When the device supports reset it goes to the configuration-route page, otherwise to the
        // reset page, and either way this screen ends.
        if (!TextUtils.isEmpty(strDevSSID)){
            String ts = strDevSSID.replace("TAP","");
            saveFailedSN(ts+random);
            TDLogManager.getInstance().uploadAuthActionLogWithHostType(getApplicationContext(),false,"90-Wrong password","",
                    connType, "wifi add,"+ts+random+ getKernelVersionForUploadLog());
        }

        StatisticManager.getInstance().onEvent(this,"DM_Wifi_connect_device_fail",
                "Device add - WIFI camera - wireless connection - add failed - click the WiFi password error button");

        if (isSupportWifiDeviceReset){
            BCLLog.printActionLog("Wifi camera add","Click the [WiFi Password Error] button to jump to the configuration route page");
            Intent intent = new Intent(this, WifiStartSettingController.class);
            intent.putExtra("strAPPwd",strAPPwd);
            intent.putExtra("strAPSSID",strAPSSID);
            intent.putExtra("connType",connType);
            intent.putExtra("deviceType",deviceType);
            intent.putExtra("isNewQrcode",isNewQrcode);
            intent.putExtra("isBarcodeReplace",isBarcodeReplace);
            intent.putExtra("random",random);
            intent.putExtra("from",fromType);
            startActivity(intent);
        }else {
            BCLLog.printActionLog("Wifi camera add","Click the [WiFi Password Error] button to jump to the reset page");
            gotoResetDevicePage();
        }

        destory();
    }

    private void gotoResetDevicePage() {
        // Passes check = 1 and the full connection data to WifiResetNextController.
        Intent intent = new Intent(this, WifiResetNextController.class);
        intent.putExtra("animated",true);
        intent.putExtra("wlanInfo",wlanInfo);
        intent.putExtra("strAPSSID",strAPSSID);
        intent.putExtra("strAPPwd",strAPPwd);
        intent.putExtra("factoryID",factoryID);
        intent.putExtra("wlanInfo",wlanInfo);
        intent.putExtra("addType",2);
        intent.putExtra("connType",connType);
        intent.putExtra("from",fromType);
        intent.putExtra("check", 1);
        intent.putExtra("random",random);
        intent.putExtra("deviceType",deviceType);
        intent.putExtra("isNewQrcode",isNewQrcode);
        intent.putExtra("isBarcodeReplace",isBarcodeReplace);
        startActivity(intent);
    }

    @Override
    public void onClickTimeoutErrorVoiceTip() {
        // Same failure record and the same reset-page intent as gotoResetDevicePage, with the
        // timeout text in the uploaded log.
        BCLLog.printActionLog("Wifi camera add","Click the [Connection timeout, please check the network] button");
        if (!TextUtils.isEmpty(strDevSSID)){
            String ts = strDevSSID.replace("TAP","");
            saveFailedSN(ts+random);
            TDLogManager.getInstance().uploadAuthActionLogWithHostType(getApplicationContext(),false,"90-Network timeout","",
                    connType, "wifi add,"+ts+random+ getKernelVersionForUploadLog());
        }

        StatisticManager.getInstance().onEvent(this,"DM_Wifi_connect_device_fail",
                "Device add - WIFI camera - wireless connection - add failed - click the connection timeout button");

        Intent intent = new Intent(this, WifiResetNextController.class);
        intent.putExtra("animated",true);
        intent.putExtra("wlanInfo",wlanInfo);
        intent.putExtra("strAPSSID",strAPSSID);
        intent.putExtra("strAPPwd",strAPPwd);
        intent.putExtra("factoryID",factoryID);
        intent.putExtra("wlanInfo",wlanInfo);
        intent.putExtra("addType",2);
        intent.putExtra("connType",connType);
        intent.putExtra("from",fromType);
        intent.putExtra("check", 1);
        intent.putExtra("random",random);
        intent.putExtra("deviceType",deviceType);
        intent.putExtra("isNewQrcode",isNewQrcode);
        intent.putExtra("isBarcodeReplace",isBarcodeReplace);

        startActivity(intent);
        destory();
    }

    @Override
    public void onClickResetTip() {
        //跳转到重置引导页
        gotoResetDevicePage();
        destory();
        String ts = strDevSSID.replace("TAP","");
        TDLogManager.getInstance().uploadAuthActionLogWithHostType(getApplicationContext(),false,
                "hotspot not found, reset device","",
                connType, "wifi add,"+ts+random+ getKernelVersionForUploadLog());
    }

    // 开始配置设备
    private void startConfigureDevice() {
        // Resumes at the first step flag still false. With steps 1 to 3 done and step 4 not, it
        // calls setWifiIPCConfig. Once step 1 is done and one-shot configuration is supported, it
        // skips the other steps. DeviceStatusBroadcast calls this on every online event, including
        // those after retryConnectDevice.
        BCLLog.d("ConfigureDevice","startConfigureDevice()");
        BCLLog.printActionLog("Wifi camera add","Start configuring device");
        if (!(step1GetActivationStatus)){
            BCLLog.d("ConfigureDevice","startConfigureDevice()...step1GetActivationStatus");
            getDevctivationStatus();
        }else if (isSupportOnceConfig){
            setWifiIPCConfigAndChangeModeOnce();
        }else if (!(step2ActivateDeviceP2PConfig)){
            BCLLog.d("ConfigureDevice","startConfigureDevice()...step2ActivateDeviceP2PConfig");
            // Step 2 only activates P2P directly once devUpgradeFinish is set. Before that,
            // ddnsDevUpgrade decides whether an upgrade runs first.
            if (devUpgradeFinish){//设备升级后，When disconnecting, it will still call back the disconnection. If you are in the upgrade process, you will not call the next step at this time
                activateDeviceP2PConfig();
            }else {
                ddnsDevUpgrade();
            }
        }else if (!(step3GetDeviceFactoryID)){
            BCLLog.d("ConfigureDevice","startConfigureDevice()...step3GetDeviceFactoryID");
            getDeviceFactoryID();
        }else if (!(step4SetWifiIPCConfig)){
            BCLLog.d("ConfigureDevice","startConfigureDevice()...step4SetWifiIPCConfig");
            setWifiIPCConfig();
        }else if (!(step5SetDeviceWifiState)){
            BCLLog.d("ConfigureDevice","startConfigureDevice()...step5SetDeviceWifiState");
            setDeviceWifiState();
        } else if (!(step6ChangeDeviceWifiWorkMode)){
            BCLLog.d("ConfigureDevice","startConfigureDevice()...step6ChangeDeviceWifiWorkMode");
            changeDeviceWifiWorkMode();
        }else {
            BCLLog.d("ConfigureDevice","startConfigureDevice()...successToChoseDeviceStatus()");
            successToChoseDeviceStatus();
        }
    }

    private void setWifiIPCConfigAndChangeModeOnce() {
        // Without a handle or home-network data there is nothing to send, and the flow waits for
        // another trigger.
        if (easyDevice == null){
            BCLLog.e("easyDevice == null");
            return;
        }
        if (wlanInfo == null){
            BCLLog.e("current wlaninfo == null");
            return;
        }

        // Only online (1) or not-activated devices can take the one-shot settings. Any other
        // status ends with failure type 2 and no retry.
        if (easyDevice.getDeviceLogonStatus() != 1&&easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceNotActivation.getValue()){
            configureDeviceFailedReason = BCLStringUtils.getString(R.string.adm_device_notonline);
            configureDeviceFailType = 2;
            ToResultController(false,configureDeviceFailedReason,2);
            return;
        }
        BCLLog.d("ConfigureDevice","setWifiIPCConfigAndChangeModeOnce()");
        BCLLog.printActionLog("Wifi camera add","Start configuring device Once");

        // One call carries the user name, the new device password and the home SSID and password,
        // replacing the separate password, Wi-Fi and mode steps.
        OnceCfgWifi wifiIPCConfig = new OnceCfgWifi();
        wifiIPCConfig.setStrUserName("admin");
        wifiIPCConfig.setStrUserNewPwd(strAPPwd);
        wifiIPCConfig.setStrEssid(wlanInfo.getWLAN_userName());
        wifiIPCConfig.setStrWifiConPwd(wlanInfo.getWLAN_password());

        easyDevice.setWifiIPCConfigAndChangeModeOnce(wifiIPCConfig, new TDSDKListener.TDWifiIPConfigCallBack() {
            @Override
            public void setWifiConfigSuccess(int rescode) {

                // Marks the device as configured (progress 40), then switches the phone back home
                // and continues with registration.
                setDeviceSuccess = true;
                BCLLog.e("tag", "setWifiIPCConfigModeOnce: die succeeded "+System.currentTimeMillis());
                successToChoseDeviceStatus();
            }

            @Override
            public void setWifiConfigError() {
                BCLLog.e("tag", "setWifiIPCConfigAndChangeModeOnce: Failed to set wifi");
                BCLLog.printActionLog("Wifi camera add","Set WIFI Config: failed");

                configureDeviceFailedReason = BCLStringUtils.getString(R.string.adm_wifiipc_config_failed);
                configureDeviceFailType = 3;
                umengParamAddFailed = "Device add - WIFI camera - wireless connection - add failed - set WiFiIPC Once configuration - set failed";
                // Failure goes through retryConnectDevice, which logs in again.
                // startConfigureDevice then returns here, because step 1 stays done.
                retryConnectDevice();
            }
        });
    }

    private void getDevQrCode() {
        // Reads the device QR code, which selects the connection type and becomes factoryID before
        // the one-shot configuration. An error calls this method again, and the shared
        // configureDeviceRetryCount ends it: three errors give a count of 3, and the fourth call
        // goes to failure type 3.
        if (easyDevice == null){
            BCLLog.e("getDevQrCode: easyDevice == null");
            return;
        }


        // Same status check as the one-shot configuration, and it ends the same way on failure.
        if (easyDevice.getDeviceLogonStatus() != 1&&easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceNotActivation.getValue()){
            configureDeviceFailedReason = BCLStringUtils.getString(R.string.adm_device_notonline);
            configureDeviceFailType = 2;
            ToResultController(false,configureDeviceFailedReason,2);
            return;
        }


        if (configureDeviceRetryCount >= 3){
            BCLLog.printActionLog("Wifi camera add","Reconnect the device more than 3 times, and will jump to the error page");

            BCLLog.e("tag", "GetDeviceFactoryIDError: ");
            BCLLog.printActionLog("Wifi camera add","getDevQrCode result: failed");
            configureDeviceFailedReason = BCLStringUtils.getString(R.string.adm_wifiipc_get_factoryid_failed);
            configureDeviceFailType = 3;
            ToResultController(false,configureDeviceFailedReason,3);
            return;
        }

        easyDevice.getDevQrcode(new TDSDKListener.TDGetDevQrcodeCallback() {
            @Override
            public void onSuccess(String qrCode) {
                step7GetDevQrcode = true;

                if (!TextUtils.isEmpty(qrCode)){
                    // The characters at positions 31 and 32 of the code, taken with substring(30,
                    // 32), select the type: "03" sets P2PPRO and "02" sets ALI. When the "02" code
                    // arrives on a P2PPRO device and AppUtils.isSupportWaiGuaAliToPro is true, the
                    // type stays and the existing factoryID is kept.
                    if (qrCode.length()>30) {
                        //根据第30-31位判断
                        String Str = qrCode.substring(30, 32);
                        if (Str.equals("03")) {
                            connType = TDEnumeration.ConnType.P2PPRO.getValue();
                        }else if (Str.equals("02")) {
                            if (AppUtils.isSupportWaiGuaAliToPro() && connType == TDEnumeration.ConnType.P2PPRO.getValue()){
                                qrCode = factoryID;
                            }else {
                                connType = TDEnumeration.ConnType.ALI.getValue();
                            }
                        }
                    }
                }
                // A short or empty code is stored as it is.
                factoryID = qrCode;
                //配置成功,请务必重置retry的个数
                configureDeviceRetryCount = 0;
                setWifiIPCConfigAndChangeModeOnce();
            }

            @Override
            public void onError(int i) {
                BCLLog.e("tag", "getDevQrcode: Failed to get qrcode");
                configureDeviceRetryCount += 1;
                getDevQrCode();//dont care any error
            }
        });
    }

    private void getDeviceVersionInfo() {
        // Runs in the background. The result is only used for the kernel-version suffix of
        // uploaded logs.
        if (easyDevice != null){
            easyDevice.getKernelVersion(new TDSDKListener.TDGetDeviceKernelVersionCallBack() {
                @Override
                public void onSuccess(String s) {
                    BCLLog.printActionLog("Get device kernel version :" + s);
                    if (!TextUtils.isEmpty(s)) deviceKernelVersion = s;
                }

                @Override
                public void onError(int i) {
                    BCLLog.printActionLog("Get device version error:" + i);
                }
            });
        }
    }

    private String getKernelVersionForUploadLog(){
        // Example: an empty version gives "", and version X gives ",X", which is added to the end
        // of the log detail.
        if (TextUtils.isEmpty(deviceKernelVersion)){
            return "";
        }else {
            return "," + deviceKernelVersion;
        }
    }

    //设备升级
    private void ddnsDevUpgrade() {
        // Decides whether the bundled firmware upgrade runs before P2P activation. All three
        // checks must pass: a listed serial prefix, a listed kernel version, and a home SSID that
        // checkAccountFormat flags. Any miss, or a missing handle or home-network data, goes
        // straight to activateDeviceP2PConfig.
        BCLLog.d("Device Upgrade ddnsDevUpgrade");
        BCLLog.printActionLog("Wifi camera add","Device Upgrade");
        if (easyDevice == null || wlanInfo == null){
            activateDeviceP2PConfig();
            return;
        }
        String devKernelVersion = easyDevice.getDeviceVersionInto();
        String devUserAccount = wlanInfo.getWLAN_userName();
        String devSid = strDevSSID.replace("TAP","");

        if (!checkSidIsNeedUpgrade(strDevSSID)
                ||!checkVersionIsNeedUpgrade(devKernelVersion)
                || !checkAccountFormat(devUserAccount)){
            activateDeviceP2PConfig();
            return;
        }

        //创建资源文件临时目录路径
        String DevUpgradeSourceDir = com.mobile.commonlibrary.common.common.AppMacro.DEV_UPGRADE_PACKAGE;
        // Copies the bundled package out of the app assets. The path below joins directory and
        // file name the same way copyAssetFile does, so both name the same file.
        copyAssetFile("NVSS_V26.0.X.2023XXXX_SP5.box", DevUpgradeSourceDir);

        /**
         *  再启动升级请求的时候  我这边发起一个延时10秒的超时
         *  当10秒内 升级请求有结果回调时 取消超时的延时任务。假如没有回调结果。在10秒以后强制执行下一步
         */
        if (handler != null){
            // If no upgrade callback arrives within 10 s, the timeout message moves on to
            // activation or the QR step.
            handler.sendEmptyMessageDelayed(MSG_TIMER_CLOSE_UPGRADE,10*1000);
        }

        String filePathName = DevUpgradeSourceDir + "NVSS_V26.0.X.2023XXXX_SP5.box";
        startDevUpgrade(filePathName);
    }

    private void startDevUpgrade(String filePathName) {

        // An empty path or no handle skips the upgrade and continues at once.
        if (!TextUtils.isEmpty(filePathName)  && easyDevice != null){
            BCLLog.d("WifiConnectDeviceController","startDevUpgrade:" + filePathName);
            easyDevice.wifiDeviceUpgrade(filePathName, new TDSDKListener.TDDevUpdateCallBack() {
                @Override
                public void onSuccess(int result) {
                    if (handler != null){
                        // Any result cancels the pending timeout, so the next step is reached
                        // once, from here.
                        handler.removeMessages(MSG_TIMER_CLOSE_UPGRADE);
                    }

                    if (easyDevice == null){
                        return;
                    }
                    // The version reported after the upgrade is kept for addUpgradePackageRecord.
                    currentKernelVersion = easyDevice.getDeviceVersionInto();
                    BCLLog.d("WifiConnectDeviceController","startDevUpgrade success:" + result);

                    if (isDevUpgradeTimeOut){//清求升级的时候已经超时直接return
                        return;
                    }

                    // With one-shot configuration, P2P is activated here and the QR step follows
                    // whether activation worked or not.
                    if (isSupportOnceConfig){//一键配置仅仅只需要实现一次配置WIFI
                        easyDevice.activateDeviceP2PConfig(new TDSDKListener.TDWifiDeviceConfigCallBack() {
                            @Override
                            public void setWifiDeviceConfigSuccess(int code) {
                                BCLLog.e("tag", "setWifiDeviceConfigSuccess: Successfully set p2p");
                                //连接成功后再获取设备的数值是否得到正常
                                getDevQrCode();
                            }

                            @Override
                            public void setWifiDeviceConfigError() {
                                BCLLog.e("tag", "setWifiDeviceConfigSuccess: Failed to set p2p");
                                BCLLog.printActionLog("Wifi camera add","Set p2p result: failed");
                                getDevQrCode();
                            }
                        });
                    }else {
                        activateDeviceP2PConfig();
                    }
                }

                @Override
                public void onError(int errorCode) {
                    // An upgrade error is not a failure of the flow. The same next step runs as
                    // after a success.
                    BCLLog.e("WifiConnectDeviceController","startDevUpgrade onerror:" + errorCode);

                    if (handler != null){
                        handler.removeMessages(MSG_TIMER_CLOSE_UPGRADE);
                    }

                    if (isDevUpgradeTimeOut){
                        return;
                    }//清求升级的时候已经超时直接return

                    if (isSupportOnceConfig){//一键配置仅仅只需要实现一次配置WIFI
                        getDevQrCode();
                    }else {
                        activateDeviceP2PConfig();
                    }
                }
            });
        }else {
            if (handler != null){
                handler.removeMessages(MSG_TIMER_CLOSE_UPGRADE);
            }
            if (isSupportOnceConfig){
                getDevQrCode();
            }else {
                activateDeviceP2PConfig();
            }
        }
    }

    /**
     * 根据sid取前6位来判断是否需要升级
     * @param SID
     */
    private boolean checkSidIsNeedUpgrade(String SID){
        // The length check uses the raw SSID. Example: for "TAPabcdef12" the prefix "abcdef" is
        // compared with each listed code. Six characters or fewer return false.
        if (TextUtils.isEmpty(SID) || SID.length() <= 6){
            return false;
        }
        String tempSID = SID.replace("TAP","");
        String upgradeCode = tempSID.substring(0,6);
        for (String code : needUpgradeStartCodeArr){
            if (code.equals(upgradeCode)){
                return true;
            }
        }
        return false;
    }

    /**
     * 根据包含机芯版本号存储在本地进行比对核心版本号。
     * @param version
     */
    private boolean checkVersionIsNeedUpgrade(String version){
        // Empty or null returns false. Otherwise only an exact match with a listed version returns
        // true.
        boolean flag = false;
        if (TextUtils.isEmpty(version)){
            return false;
        }
        for (String str : needUpgradeKernelVersionArr){
            if (str.equals(version)){
                return true;
            }
        }
        return flag;
    }

    /**
     *
     * @param userAccount  用户输入的用户名
     */
    private boolean checkAccountFormat(String userAccount){
        // Returns true for an SSID with a leading or trailing space, or one containing %, ; or '.
        // Example: "Home ;" gives true and "Home" gives false, and an empty name gives false.
        if (TextUtils.isEmpty(userAccount)){
            return false;
        }
        if (userAccount.startsWith(" ")||userAccount.endsWith(" ")||userAccount.contains("%")||userAccount.contains(";")||userAccount.contains("'")){
            return true;
        }else {
            return false;
        }
    }

    public String copyAssetFile(String fileName, String outputPath) {
        // Copies the asset in 1 KB chunks into outputPath + fileName and creates the directory if
        // needed. IO errors are only printed, and outputPath is returned either way, so callers
        // cannot tell whether the copy worked.
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = getAssets().open(fileName);
            File file = new File(outputPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            fos = new FileOutputStream(outputPath + fileName);
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            while ((byteCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
            }
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed in finally, so a failed read or write still releases them.
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return outputPath;
    }

    private void getDevctivationStatus(){
        // First configuration step. An activated device goes on to the ability queries, a device
        // that is not activated is activated with strAPPwd, and a query error retries through
        // retryConnectDevice.
        BCLLog.e( "Get device activation status getDevactivationStatus");
        BCLLog.printActionLog("Wifi camera add", "Get device activation status");
        if (easyDevice == null) {
            BCLLog.printActionLog("Wifi camera add", "easyDevice == null");
            // With no handle there is nothing to retry on, so the flow ends with failure type 3.
            ToResultController(false, BCLStringUtils.getString(R.string.adm_get_activation_status_failed), 3);
            return;
        }
        easyDevice.getDevctivationStatus(new TDSDKListener.TDWifiActivationStatusCallBack() {

            @Override
            public void Activation() {
                BCLLog.e( "Activation Activation succeeded");
                BCLLog.printActionLog("Wifi camera add", "Get device activation status result: activated");
                // The login password depends on whether this run already changed it: strAPPwd if
                // it did, the fixed default otherwise.
                if (!hasModifyDevicePwd) {
                    isNormalPwd = true;
                } else {
                    isNormalPwd = false;
                }
                connectDevicePwd = hasModifyDevicePwd ? strAPPwd : "1111";
                step1GetActivationStatus = true;
                // Both queries start together. The once-config query leads to the next step, and
                // the reset ability is only stored.
                getOnceWifiConfigAbility();
                getWifiDeviceResetAbility();
            }

            @Override
            public void NotActivation() {
                BCLLog.e("NotActivation Start activation");
                BCLLog.printActionLog("Wifi camera add", "Get device activation status result: not activated");
                modifyPwdToActiveDevice();
            }

            @Override
            public void ActivationError(int errorCode) {
                BCLLog.e( "Failed to get activation status：" + errorCode);
                BCLLog.printActionLog("Wifi camera add", "Failed to get activation status，code = " + errorCode);
                configureDeviceFailedReason = BCLStringUtils.getString(R.string.adm_get_activation_status_failed);
                configureDeviceFailType = 3;
                umengParamAddFailed = "Device add - WIFI camera - wireless connection - add failure - get device activation status - get failure";
                retryConnectDevice();
            }
        });
    }

    private void getOnceWifiConfigAbility(){
        // Value 2 means one-shot configuration is supported. In both branches a matching upgrade
        // package from ADMWifiCheckUpgradeUtil is installed first, with a 30 s timeout. Without a
        // package, the one-shot branch goes to getDevQrCode and the other to ddnsDevUpgrade.
        if (easyDevice == null){
            BCLLog.e("getOnceWifiConfigAbility easyDevice == null");
            ddnsDevUpgrade();
            return;
        }
        easyDevice.getWifiOnceCfgAbility(new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int oneCfgResult) {
                if (oneCfgResult == 2) {
                    isSupportOnceConfig = true;
                    String branchType = strDevSSID.replace("TAP", "");
                    String myVersion = easyDevice.getDeviceVersionInto();
                    String packagePath = ADMWifiCheckUpgradeUtil.getInstance().getPackagePath(branchType, myVersion);
                    if (ADMWifiCheckUpgradeUtil.isDeviceIsSupportUpgrade(branchType, WifiConnectDeviceController.this)
                            && !TextUtils.isEmpty(packagePath)) {
                        // After 30s the upgrade is treated as timed out
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(MSG_TIMER_CLOSE_UPGRADE, 30 * 1000);
                        }
                        startDevUpgrade(packagePath);
                    } else {
                        getDevQrCode();
                    }
                }else {
                    isSupportOnceConfig = false;
                    String branchType = strDevSSID.replace("TAP", "");
                    String myVersion = easyDevice.getDeviceVersionInto();
                    String packagePath = ADMWifiCheckUpgradeUtil.getInstance().getPackagePath(branchType, myVersion);
                    if (ADMWifiCheckUpgradeUtil.isDeviceIsSupportUpgrade(branchType, WifiConnectDeviceController.this)
                            && !TextUtils.isEmpty(packagePath)) {
                        // After 30s the upgrade is treated as timed out
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(MSG_TIMER_CLOSE_UPGRADE, 30 * 1000);
                        }
                        startDevUpgrade(packagePath);
                    } else {
                        ddnsDevUpgrade();
                    }
                }
            }

            @Override
            public void onError(int RetCode) {
                // A failed query is treated as no one-shot support.
                isSupportOnceConfig = false;
                ddnsDevUpgrade();
            }
        });
    }

    private void getWifiDeviceResetAbility(){
        // Runs alongside the rest of configuration. Its result is only read later, by the
        // password-error tip and the result page.
        BCLLog.e("Get whether the reset function getWifiDeviceResetAbility is supported");
        BCLLog.printActionLog("Wifi camera add", "Camera configuration: get whether the reset function getWifiDeviceResetAbility is supported");
        // Without a handle the device counts as not supporting reset.
        if (easyDevice == null){
            BCLLog.printActionLog("Wifi camera add","easyDevice == null");
            isSupportWifiDeviceReset =  false;
            return;
        }
        easyDevice.getWifiDeviceResetAbility(new TDSDKListener.TDMsgDataCallback() {
            @Override
            public void isSupport(int retCode) {
                if (retCode >= 0) {
                    isSupportWifiDeviceReset = true;
                } else {
                    isSupportWifiDeviceReset = false;
                }
            }

            @Override
            public void onError(int errorCode) {
                isSupportWifiDeviceReset = false;
            }
        });
    }

    private void setWifiIPCConfig(){
        BCLLog.e("SetWifiIPCConfig Set wifi information");
        // The home password is logged only as the SDK's AES-encrypted form.
        BCLLog.printActionLog("Wifi camera add", "Set wifi information：SSID=" + wlanInfo.getWLAN_userName() +
                ", p=" + TDDataSDK.getInstance().getAesEncrypt(wlanInfo.getWLAN_password()) + ", save=" + wlanInfo.isSaveSuccessful());
        easyDevice.setWifiIPCConfig(wlanInfo, new TDSDKListener.TDWifiIPConfigCallBack() {
            @Override
            public void setWifiConfigSuccess(int retCode) {
                BCLLog.d("ConfigureDevice", "SetWifiConfigSuccess set wifi information successfully");
                BCLLog.printActionLog("Wifi camera add", "Result of setting wifi information: success, ret=" + retCode);
                // Cancels an older poller and resets the count, so a repeated success never leaves
                // two pollers counting.
                if(checkWifiIPConfigTimer !=null){
                    checkWifiIPConfigTimer.cancel();
                    checkWifiIPConfigCount = 0;
                }
                checkWifiIPConfigTimer = new Timer();
                // The first poll runs at once and then every 500 ms on the Timer thread. The
                // device's saved SSID is compared with the home SSID.
                checkWifiIPConfigTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        checkWifiIPConfig();
                    }
                }, 0, 500);
            }

            @Override
            public void setWifiConfigError() {
                BCLLog.e("SetWifiConfigError failed to set wifi information");
                BCLLog.printActionLog("Wifi camera add", "Setting wifi information result: failed");
                configureDeviceFailedReason = BCLStringUtils.getString(R.string.adm_wifiipc_config_failed);
                configureDeviceFailType = 3;
                umengParamAddFailed = "Device add - WIFI camera - wireless connection - add failed - set WiFiIPC configuration - set failed";
                retryConnectDevice();
            }
        });
    }

    private void checkWifiIPConfig(){
        // Ten polls are sent at 0 to 4.5 s, and the tick at 5 s sees 10, stops the poller and
        // retries the whole login. Replies arrive asynchronously, so a late match can still
        // complete step 4.
        if (checkWifiIPConfigCount >= 10){
            if (checkWifiIPConfigTimer != null){
                checkWifiIPConfigTimer.cancel();
                checkWifiIPConfigTimer = null;
            }
            configureDeviceFailedReason = BCLStringUtils.getString(R.string.adm_wifiipc_config_failed);
            configureDeviceFailType = 3;
            umengParamAddFailed = "Device add - WIFI camera - wireless connection - add failed - checkWifiIPConfig - more than 10 times";
            BCLLog.e("checkWifiIPConfig more than 10 times, ready to retry");
            BCLLog.printActionLog("Wifi camera add", "checkWifiIPConfig more than 10 times, ready to retry");
            retryConnectDevice();
            checkWifiIPConfigCount = 0;
            return;
        }

        // Counted before the request, so a missing handle or a bad reply still uses up one of the
        // ten polls.
        checkWifiIPConfigCount++;
        if (easyDevice == null){
            BCLLog.e("easyDevice == null");
            return;
        }
        easyDevice.getWifiIPCConfig(new TDSDKListener.TDGetWifiIPConfigCallBack() {
            @Override
            public void getWifiConfigSuccess(String result) {
                BCLLog.d("Successfully obtained wifi information，result = " + result);
                BCLLog.printActionLog("Wifi camera add", "Successfully obtained wifi information");
                try{
                    JSONObject object = new JSONObject(result);
                    int ret = object.optInt("ret");
                    // A non-zero ret, missing content or missing home data ends this poll only.
                    // The next tick asks again.
                    if (ret != 0){
                        BCLLog.e("ret = " + ret);
                        return;
                    }
                    JSONObject objectContent = object.optJSONObject("content");
                    if (objectContent == null){
                        BCLLog.e("content == null");
                        return;
                    }
                    String mESSID = objectContent.optString("m_ESSID");
                    if (wlanInfo == null){
                        BCLLog.e("wlanInfo == null");
                        return;
                    }
                    BCLLog.d("m_ESSID = " + mESSID + "，getWLAN_userName = " + wlanInfo.getWLAN_userName());
                    BCLLog.printActionLog("m_ESSID = " + mESSID + "，getWLAN_userName = " + wlanInfo.getWLAN_userName());
                    // The device reports the home SSID, so step 4 is done and the Wi-Fi state is
                    // set next.
                    if (TextUtils.equals(mESSID, wlanInfo.getWLAN_userName())){
                        if (checkWifiIPConfigTimer !=null){
                            checkWifiIPConfigTimer.cancel();
                            checkWifiIPConfigTimer =  null;
                        }
                        checkWifiIPConfigCount = 0;
                        step4SetWifiIPCConfig = true;
                        setDeviceWifiState();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    BCLLog.e("getWifiConfig result exception:" + e.getMessage());
                }
            }

            @Override
            public void getWifiConfigError() {
                BCLLog.d("Failed to obtain wifi information");
                BCLLog.printActionLog("Failed to obtain wifi information");
            }
        });

    }

    private void setDeviceWifiState(){
        // Sets Wi-Fi state value 2. A ret of 0 completes step 5 and switches the work mode after
        // 500 ms. Any other result clears step 4 as well, so the retry sends the Wi-Fi settings
        // again before setting the state.
        BCLLog.e("setDeviceWifiState Set wifi status");
        BCLLog.printActionLog("Wifi camera add", "Set wifi status");
        if (easyDevice == null){
            BCLLog.e("easyDevice == null");
            return;
        }
        WifiState wifiState = new WifiState();
        wifiState.setiWifiState(2);
        easyDevice.setDeviceWifiState(wifiState, new TDSDKListener.TDDeviceWifiStateCallBack() {
            @Override
            public void setWifiStateSuccess(int ret) {
                BCLLog.printActionLog("Wifi camera add", "Set wifi status result: success，ret = " + ret);
                if (ret == 0){
                    BCLLog.d("ConfigureDevice", "SetDeviceWifiState successfully set the wifi state" + ret);
                    step5SetDeviceWifiState = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            changeDeviceWifiWorkMode();
                        }
                    }, 500);
                }else {
                    BCLLog.e("setDeviceWifiState Failed to set wifi status" + ret);
                    configureDeviceFailedReason = BCLStringUtils.getString(R.string.adm_wifiipc_config_failed);
                    configureDeviceFailType = 3;
                    umengParamAddFailed = "Device add - WIFI camera - wireless connection - add failed - device WiFi status configuration - setting failed";
                    step4SetWifiIPCConfig = false;
                    retryConnectDevice();
                }
            }

            @Override
            public void setWifiStateError() {
                BCLLog.e("SetWifiStateError failed");
                BCLLog.printActionLog("Wifi camera add", "Setting wifi status result: failed");
                configureDeviceFailedReason = BCLStringUtils.getString(R.string.adm_wifiipc_config_failed);
                configureDeviceFailType = 3;
                umengParamAddFailed = "Device add - WIFI camera - wireless connection - add failed - device WiFi status configuration - setting failed";
                step4SetWifiIPCConfig = false;
                retryConnectDevice();
            }
        });

    }

    private void checkWifiState(){
        // Polls the device Wi-Fi state. A value of 2 completes step 5 and switches the work mode.
        // After 5 polls without it, the flow ends with failure type 3 and no retry.
        if (checkWifiStateCount >= 5){
            if (checkWifiStateTimer !=null){
                checkWifiStateTimer.cancel();
                checkWifiStateTimer = null;
            }
            configureDeviceFailedReason = BCLStringUtils.getString(R.string.adm_wifiipc_config_failed);
            configureDeviceFailType = 3;
            umengParamAddFailed = "Device add - WIFI camera - wireless connection - add failed - checkWifiState - more than 5 times";
            BCLLog.printActionLog("Wifi camera add", "Check WifiState more than 5 times, jump to the failed page");
            ToResultController(false, configureDeviceFailedReason, configureDeviceFailType);
            checkWifiStateCount = 0;
            return;
        }

        checkWifiStateCount++;
        if (easyDevice == null){
            BCLLog.e("easyDevice == null");
            return;
        }
        easyDevice.getDeviceWifiState(new TDSDKListener.TDGetDeviceWifiStateCallBack() {
            @Override
            public void getWifiStateSuccess(String result) {
                BCLLog.d("Successfully obtained wifi status，result = " + result);
                BCLLog.printActionLog("Wifi camera add",
                        "Successfully obtained wifi status，result = " + TDDataSDK.getInstance().getAesEncrypt(result));
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int ret = jsonObject.optInt("ret");
                    if (ret != 0){
                        BCLLog.e("ret = " + ret);
                        return;
                    }
                    JSONObject contentObject = jsonObject.optJSONObject("content");
                    if (contentObject == null){
                        BCLLog.e("content == null");
                        return;
                    }
                    int wifiState = contentObject.optInt("wifiState");
                    if (wifiState == 2){
                        if (checkWifiStateTimer != null){
                            checkWifiStateTimer.cancel();
                            checkWifiStateTimer = null;
                        }
                        checkWifiStateCount = 0;
                        step5SetDeviceWifiState = true;
                        changeDeviceWifiWorkMode();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    BCLLog.e("getWifiState result exception:" + e.getMessage());
                }
            }

            @Override
            public void getWifiStateError() {
                BCLLog.d("Failed to get wifi status");
                BCLLog.printActionLog("Failed to get wifi status");
            }
        });
    }

    private void logonDeviceWithHost(Host host){
        // One login attempt, re-posted every 7.5 s until stoploginTimer removes it. Each attempt
        // rebuilds the DDNS handle. Success is signalled by DeviceStatusBroadcast, and a status
        // other than 1 here counts as a failure. Example: at 0.5 s the status is not 1, so
        // retryCount is 1. At 8 s it becomes 2, and at 15.5 s the count of 2 ends this login run
        // and retries the device.
        BCLLog.e("ConfigureDevice", "Start logging in to " + "logonDeviceWithHost");
        BCLLog.printActionLog("Wifi camera add", "LogonDeviceWithHost() starts login");
        if (retryCount >= 2){
            BCLLog.d("ConfigureDevice", "The number of login retries exceeds 2, and the device will be reconnected");
            BCLLog.printActionLog("Wifi camera add", "The number of login retries exceeds 2, and the device will be reconnected");
            stoploginTimer();
            configureDeviceFailedReason = "";
            // configureDeviceFailType 2 marks a login failure if retries run out, and the reason
            // is left empty.
            configureDeviceFailType = 2;
            retryConnectDevice();
            return;
        }
        if (host == null){
            BCLLog.e("host == null");
            BCLLog.printActionLog("Wifi camera add", "host == null");
            // Without a host the attempt is skipped but rescheduled, and no failure is counted.
            handler.sendEmptyMessageDelayed(MSG_TIMER_LOGIN, 7500);
            return;
        }

        BCLLog.printActionLog("Wifi camera add", "Camera configuration: start login host parameter:" + host.toString());
        if (easyDevice != null) {
            // Destroying the old handle first keeps only one SDK device for this controller.
            TDEasySDK.getInstance().destroyEasyDevice(easyDevice);
            easyDevice = null;
        }
        String password = host.getPassword();
        // After a password change or a wrong-password event, the hotspot password replaces the
        // host default.
        if (hasModifyDevicePwd) {
            password = strAPPwd;
            BCLLog.printActionLog("Wifi camera add", "Activation has been performed, log in with the device password，p = " +
                    TDDataSDK.getInstance().getAesEncrypt(password));
        }

        //Select the connection type ddns
        TDDevConnInfo connInfo = TDDevConnInfo.getDDNSDeviceInfo(host.getStrAddress(), host.getiPort(), host.getUsername(), password, com.mobile.basesdk.config.Enum.SubConnType.IPDOMAIN.getValue());
        connInfo.setNeedTiming(false);

        //Set up a connection via ddns
        easyDevice = TDEasySDK.getInstance().createEasyDevice(host.getStrId(), TDEnumeration.ConnType.DDNS.getValue(), connInfo);

        if (easyDevice != null){
            int connResult =  easyDevice.getDeviceLogonStatus();
            BCLLog.e("TAG", "Ddns login status:" + connResult);
            BCLLog.printActionLog("Wifi camera add", "Get device login status：" + connResult + "Re-login times retryCount:" + retryCount);

         // Only a status other than 1 uses up a retry. An online status simply waits for the
         // broadcast.
         if (connResult != 1){
             retryCount++;
         }
        }
        handler.sendEmptyMessageDelayed(MSG_TIMER_LOGIN, 7500);
    }

    private void registDevStatusBroadcast(){
        // A null check keeps a single registration. retryConnectDevice unregisters and nulls the
        // receiver before calling this.
        if (deviceStatusBroadcast == null) {
            deviceStatusBroadcast = new DeviceStatusBroadcast();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("dranonix.intent.action.DEVICE_MESSAGE");
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                registerReceiver(deviceStatusBroadcast, intentFilter, RECEIVER_EXPORTED);
            }else {
                registerReceiver(deviceStatusBroadcast, intentFilter);
            }
        }
    }

    private void getDeviceFactoryID() {
        // Step 3. On success the id is stored and the Wi-Fi settings are sent 3 s later. An error
        // retries through retryConnectDevice.
        BCLLog.e("getDeviceFactoryID " + "Get factoryID");
        BCLLog.printActionLog("Wifi camera add", "Get factoryID");
        easyDevice.getDeviceFactoryID(new TDSDKListener.TDWifiGetDeviceFactoryIDCallBack() {
            @Override
            public void GetDeviceFactoryIDSuccess(String factoryID) {

                BCLLog.d("ConfigureDevice", "GetDeviceFactoryIDSuccess " + "Obtaining factoryID succeeded");
                BCLLog.printActionLog("Wifi camera add","Get factoryID result: Success，factoryID = " + factoryID);
                setFactoryID(factoryID);
                step3GetDeviceFactoryID = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setWifiIPCConfig();
                    }
                },3000);

            }

            @Override
            public void GetDeviceFactoryIDError() {
                BCLLog.e("tag", "GetDeviceFactoryIDError: ");
                BCLLog.printActionLog("Wifi camera add","Get factoryID result: failed");
                configureDeviceFailedReason = BCLStringUtils.getString(R.string.adm_wifiipc_get_factoryid_failed);
                configureDeviceFailType = 3;
                umengParamAddFailed = "Device add - WIFI camera - wireless connection - add failed - get device FactoryID - get failed";
                retryConnectDevice();
            }
        });
    }

    private void successToChoseDeviceStatus() {

        if (handler != null) {
            // The cloud-connecting images appear 10 s later, and only if the screen is not
            // finishing.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                if (mConnectViewWifi != null)
                                    mConnectViewWifi.updateImageConnectCloud();
                                if(admWifiModifyDeviceNameView!=null){
                                    admWifiModifyDeviceNameView.setDeviceConnectImg();
                                }
                            }
                        }
                    });
                }
            }, 10000);
        }
        // Clearing the process binding sends later traffic over the default network instead of the
        // device hotspot, which cloud registration needs.
        connectivityManager.bindProcessToNetwork(null);
        if(this.autoConnectWifiAndroidQ){
            disConnectWifiAndroidQ();
        }

        BCLLog.e("Never succeed. Connect back to the previous wifi");
        BCLLog.printActionLog("Wifi camera add", "Connect back to the previous wifi");
        // The callback ignores its result. Add-device entries always go on to registration
        // polling, and other entries open ChoseDeviceStatusController and end this screen.
        WifiSupportUtil.connectWifiApByNameAndPwd(WifiConnectDeviceController.this, wlanInfo.getWLAN_userName(), wlanInfo.getWLAN_password(), new WifiSupportUtil.CallBack() {
            @Override
            public void connnectResult(boolean b) {
                BCLLog.e("connnectResult，Wifi handover succeeded");
                BCLLog.printActionLog("Wifi camera add", "Wifi handover succeeded" + " fromType:" + fromType);
                if (fromType == AppMacro.SET_WIF_CAMA_FROM_ADD_DEVICE) {
                    startCheckP2PRegistState();
                } else {
                    BCLLog.printActionLog("Wifi camera add", "Go to the wifi configuration completion page");
                    StatisticManager.getInstance().onEvent(WifiConnectDeviceController.this, "DM_Mine_WIFI_CONFIG_SUCCESS");
                    Intent intent = new Intent(WifiConnectDeviceController.this, ChoseDeviceStatusController.class);
                    intent.putExtra("animated", true);
                    intent.putExtra("wlanInfo", wlanInfo);
                    intent.putExtra("strAPSSID", strAPSSID);
                    intent.putExtra("strAPPwd", strAPPwd);
                    intent.putExtra("factoryID", factoryID);
                    intent.putExtra("wlanInfo", wlanInfo);
                    intent.putExtra("from", fromType);
                    startActivity(intent);
                    destory();

                }
            }
        });
    }

    private void changeDeviceWifiWorkMode() {
        // Final step of separate configuration. Success marks the device configured and returns
        // the phone to the home network, and failure retries the login.
        BCLLog.e("Start die cutting-changeDeviceWifiWorkMode");
        BCLLog.printActionLog("Wifi camera add", "Switch wifi mode");
        easyDevice.changeDeviceWifiWorkMode(new TDSDKListener.TDWifiSTACallBack() {
            @Override
            public void setWifiSTASuccess(int result) {
                BCLLog.printActionLog("Wifi camera add", "Switch wifi mode result: successful，ret = " + result);
                setDeviceSuccess = true;
                BCLLog.e("tag", "SetWifisTASuccess: die cutting succeeded " + System.currentTimeMillis());
                step6ChangeDeviceWifiWorkMode = true;
                successToChoseDeviceStatus();

            }

            @Override
            public void setWifiSTAError() {
                BCLLog.e("Failed - setWifiSTAError");
                BCLLog.printActionLog("Wifi camera add", "Switch wifi mode result: failed");
                configureDeviceFailedReason = BCLStringUtils.getString(R.string.adm_wifiipc_change_sta_failed);
                configureDeviceFailType = 3;
                umengParamAddFailed = "Device add - WIFI camera - wireless connection - add failure - device STA mode switch - mode switch failure";
                retryConnectDevice();
            }
        });
    }

    private void activateDeviceP2PConfig() {
        // Set first, so a retried login does not run the upgrade again and goes straight to P2P
        // activation.
        devUpgradeFinish = true;
        BCLLog.e("activateDeviceP2PConfig " + "Set up p2p");
        BCLLog.printActionLog("Wifi camera add", "Set up p2p");


        easyDevice.activateDeviceP2PConfig(new TDSDKListener.TDWifiDeviceConfigCallBack() {
            @Override
            public void setWifiDeviceConfigSuccess(int result) {
                BCLLog.e("tag", "setWifiDeviceConfigSuccess: Successfully set p2p");
                BCLLog.printActionLog("Wifi camera add", "Set p2p result: successful，ret = " + result);
                step2ActivateDeviceP2PConfig = true;
                // Step 2 done. The product id is read next.
                getDeviceFactoryID();
            }

            @Override
            public void setWifiDeviceConfigError() {
                BCLLog.e("tag", "setWifiDeviceConfigSuccess: Failed to set p2p");
                BCLLog.printActionLog("Wifi camera add", "Set p2p result: failed");
                configureDeviceFailedReason = BCLStringUtils.getString(R.string.adm_wifiipc_get_p2p_failed);
                configureDeviceFailType = 3;
                BCLLog.e("ConfigureDevice", "setWifiDeviceConfigSuccess: Failed to set p2p");
                umengParamAddFailed = "Device add - WIFI camera - wireless connection - add failed - get P2P settings - get failed";
                retryConnectDevice();
            }
        });
    }

    /**
     * 开始登录超时
     */
    private void startLoginTimer() {
        // The first attempt runs after 500 ms. Pending attempts are removed first, so only one
        // login chain runs.
        BCLLog.d("ConfigureDevice", "startLoginTimer()");
        BCLLog.printActionLog("Wifi camera add", "Enable login timer");
        if (handler != null) {
            handler.removeMessages(MSG_TIMER_LOGIN);
            handler.sendEmptyMessageDelayed(MSG_TIMER_LOGIN, 500);
        }
    }

    /**
     * 停止登录超时
     */
    private void stoploginTimer() {
        BCLLog.d("ConfigureDevice", "stoploginTimer()");
        if (handler != null) {
            handler.removeMessages(MSG_TIMER_LOGIN);
        }
        // Resetting the count gives the next login run a full two-failure budget.
        retryCount = 0;
    }

    /** 修改密码激活设备 */
    private void modifyPwdToActiveDevice() {
        // Activates the device by setting strAPPwd as its password. Success marks step 1 done,
        // records the password change and queries the reset ability. It then runs the session and
        // ability checks in parallel instead of getOnceWifiConfigAbility. Failure retries the
        // login.
        BCLLog.e("ConfigureDevice", "modifyPwdToActiveDevice");
        BCLLog.printActionLog("Wifi camera add", "Change Password");
        easyDevice.modifyPwdToActiveDevice(strAPPwd, new TDSDKListener.TDWifiModifyPwdCallBack() {
            @Override
            public void ModifyPwdSuccess() {
                BCLLog.e("ModifyPwdSuccess Activation succeeded");
                BCLLog.printActionLog("Wifi camera add", "Password modification result: successful");
                startModify = true;
                connectDevicePwd = strAPPwd;
                step1GetActivationStatus = true;
                hasModifyDevicePwd = true;
                getWifiDeviceResetAbility();
                checkSessionAndWifiConfigAbility();
            }

            @Override
            public void ModifyPwdError() {
                BCLLog.printActionLog("Wifi camera add", "Change password result: failed");
                BCLLog.e("ModifyPwdSuccess Activation failed");
                configureDeviceFailedReason = BCLStringUtils.getString(R.string.adm_wifiipc_active_failed);
                configureDeviceFailType = 3;
                umengParamAddFailed = "Device add - WIFI camera - wireless connection - add failed - modify password to activate device - modify failed";
                retryConnectDevice();
            }
        });
    }

    private void showChooseWifiErrorDialog() {
        // Informational only. Both buttons close the dialog and do nothing else.
        if (chooseWifiErrorDialog != null)
            chooseWifiErrorDialog.show();
    }

    private void initChooseWifiErrorDialog() {
        String content = BCLStringUtils.getString(R.string.adm_wifi_connect_error);
        chooseWifiErrorDialog = new AssAlertDialog(WifiConnectDeviceController.this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {

            }

            @Override
            public void onCancel() {

            }
        }, content);
    }

    private void startConnectDevice() {
        // On the legacy path the process is bound to Wi-Fi here. The Android Q path binds in
        // onAvailable, so it is skipped then.
        BCLLog.d("ConfigureDevice", "startConnectDevice");
        BCLLog.printActionLog("Wifi camera add", "Start connecting to the device and logging in");
        if(!autoConnectWifiAndroidQ){
            WifiSupportUtil.bindWIFIToNetwork(this);
        }
        startLoginTimer();
    }

    /**
     * AP 会话校验（NTP 随登录成功触发）与通过 easyDevice 查询 WiFi 一次配网能力并行，双方完成后再按 startDevUpgrade / getDevQrCode / ddnsDevUpgrade 分支。
     */
    private void checkSessionAndWifiConfigAbility() {
        // Runs the AP session check and the once-config query in parallel. Each side increments
        // doneCount when it finishes, and the side that brings it to 2 calls
        // onCheckSessionAndWifiComplete. Any later arrival sees 3 and is ignored. The session side
        // counts only after the NTP sync result.
        BCLLog.printActionLog("Wifi camera add", "checkSessionAndWifiConfigAbility start");

        final String SN = strDevSSID.replace("TAP", "");
        String version = (easyDevice != null) ? easyDevice.getDeviceVersionInto() : "";
        // The package path is computed before either call starts, from the serial and the current
        // firmware version.
        final String path = ADMWifiCheckUpgradeUtil.getInstance().getPackagePath(SN, version);

        final AtomicInteger doneCount = new AtomicInteger(0);
        final AtomicInteger wifiCfgAbility = new AtomicInteger(-1);

        ADMWifiAPManager.getInstance().setEasyDevice(easyDevice);
        ADMWifiAPManager.getInstance().setDelegate(new ADMWifiAPManager.APCGILogonDelegate() {
            @Override
            public void onAPCGILogonSuccess() {
                BCLLog.printActionLog("Wifi camera add",
                        "AP login success in checkSessionAndWifiConfigAbility, syncing NTP via DDNS");
                stopAutoTimer();
                // A successful AP session also stops the auto-connect timer and moves the bar to
                // the login stages.
                loginSuccess = true;
                starLogin = true;
                DNTPTimeManager.getInstance().syncDeviceTimeWithNTPByEasyDevice(WifiConnectDeviceController.this, easyDevice, new DNTPTimeManager.NTPCallback() {
                    @Override
                    public void onResult(boolean success) {
                        BCLLog.printActionLog("Wifi camera add",
                                "NTP sync in checkSessionAndWifiConfigAbility result: " + success);
                        if (doneCount.incrementAndGet() == 2) {
                            // The session side reads the stored ability, because the ability reply
                            // may have come first, and -1 still means it is missing.
                            onCheckSessionAndWifiComplete(path, SN, wifiCfgAbility.get());
                        }
                    }
                });
            }

            @Override
            public void hiddenAPLogonProgressDialog() {

            }

            @Override
            public void onAPCGILogonError() {
                BCLLog.printActionLog("Wifi camera add",
                        "AP login failed in checkSessionAndWifiConfigAbility");
                if (doneCount.incrementAndGet() == 2) {
                    onCheckSessionAndWifiComplete(path, SN, wifiCfgAbility.get());
                }
            }

            @Override
            public void onSupportWeb(boolean support) {

            }
        });
        // The device password was just changed, so the session check logs in with strAPPwd.
        host.setPassword(strAPPwd);
        ADMWifiAPManager.getInstance().startSessionCheck(host);

        if (easyDevice != null) {
            easyDevice.getWifiOnceCfgAbility(new TDSDKListener.TDGetAbilityObjectCallBack() {
                @Override
                public void onSuccess(int abilityStatus) {
                    BCLLog.printActionLog("Wifi camera add",
                            "getWifiOnceCfgAbility in checkSessionAndWifiConfigAbility result: " + abilityStatus);
                    wifiCfgAbility.set(abilityStatus);
                    if (doneCount.incrementAndGet() == 2) {
                        onCheckSessionAndWifiComplete(path, SN, abilityStatus);
                    }
                }

                @Override
                public void onError(int error) {
                    BCLLog.printActionLog("Wifi camera add",
                            "getWifiOnceCfgAbility in checkSessionAndWifiConfigAbility error: " + error);
                    wifiCfgAbility.set(-1);
                    if (doneCount.incrementAndGet() == 2) {
                        onCheckSessionAndWifiComplete(path, SN, -1);
                    }
                }
            });
        } else {
            // Without a handle the ability side counts as done at once with -1, so the session
            // result alone completes the pair.
            wifiCfgAbility.set(-1);
            doneCount.incrementAndGet();
        }
    }

    private void onCheckSessionAndWifiComplete(final String path, final String SN, int abilityStatus) {
        // Same branching as getOnceWifiConfigAbility: value 2 turns on one-shot configuration, a
        // matching upgrade package is installed first with a 30 s timeout, and otherwise the flow
        // continues to getDevQrCode or ddnsDevUpgrade.
        BCLLog.printActionLog("Wifi camera add",
                "onCheckSessionAndWifiComplete, ability: " + abilityStatus);
        if (abilityStatus == 2) {
            isSupportOnceConfig = true;
            if (ADMWifiCheckUpgradeUtil.isDeviceIsSupportUpgrade(SN, this) && !TextUtils.isEmpty(path)) {
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(MSG_TIMER_CLOSE_UPGRADE, 30000);
                }
                startDevUpgrade(path);
            } else {
                getDevQrCode();
            }
        } else {
            isSupportOnceConfig = false;
            if (ADMWifiCheckUpgradeUtil.isDeviceIsSupportUpgrade(SN, this) && !TextUtils.isEmpty(path)) {
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(MSG_TIMER_CLOSE_UPGRADE, 30000);
                }
                startDevUpgrade(path);
            } else {
                ddnsDevUpgrade();
            }
        }
    }

    private void retryConnectDevice() {
        // Entry point for every configuration failure. The phone must still be on the hotspot,
        // otherwise the reconnect dialog is shown. After three retries the stored failure ends the
        // flow. Example: failures with counts 0, 1 and 2 retry, and the fourth sees 3 and goes to
        // the result page.
        BCLLog.d("ConfigureDevice", "retryConnectDevice()...count = " + configureDeviceRetryCount);
        BCLLog.printActionLog("Wifi camera add", "retryConnectDevice() - Reconnect the device, retry times：" + configureDeviceRetryCount);
        if (!TextUtils.equals(strDevSSID, WifiSupportUtil.getWIFIName(this))) {
            //弹窗提示
            BCLLog.printActionLog("Wifi camera add", "Detected that no device hotspot is connected, current SSID:" + WifiSupportUtil.getWIFIName(this) + ", Device SSID：" + strDevSSID);
            // Callers arrive from SDK and Timer threads, so the dialog is shown on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showNotConnectDeviceWifiDialog();
                }
            });
            return;
        }
        if (configureDeviceRetryCount >= 3) {
            BCLLog.printActionLog("Wifi camera add", "Reconnect the device more than 3 times, and will jump to the error page");
            if (!TextUtils.isEmpty(configureDeviceFailedReason)) {
                T.showShort(WifiConnectDeviceController.this, configureDeviceFailedReason);
            }
            ToResultController(false, configureDeviceFailedReason, configureDeviceFailType);
            return;
        }
        //Initialization status
        CheckSuccess = false;
        addSuccess = false;
        modifyDeviceNameSuccess = false;
        startCheck = false;
        startModify = false;
        loginSuccess = false;
        startScanDeviceWifi = true;
        starConnect = true;
        connectSuccess = true;
        starLogin = true;
        setDeviceSuccess = false;
        progers = 19;
        configureDeviceRetryCount += 1;
        //防止多次注册广播，导致重试多次
        if (deviceStatusBroadcast != null) {
            // Re-registering a fresh receiver keeps only one instance listening, so one login
            // event cannot start configuration twice.
            unregisterReceiver(deviceStatusBroadcast);
            deviceStatusBroadcast = null;
        }
        registDevStatusBroadcast();
        // Starts a new login chain. Its online event calls startConfigureDevice again.
        startConnectDevice();
    }

    private void showNotConnectDeviceWifiDialog() {
        // Reconnect resets the hotspot stage and the auto-connect retry count to 0 and starts
        // scanning again. Step flags are kept, so configuration later resumes. Cancel ends the
        // flow.
        if (notConnectDeviceWifiDialog == null) {
            notConnectDeviceWifiDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    BCLLog.printActionLog("Wifi camera add", "It is detected that it is not connected to the device hotspot pop-up box, click Reconnect");
                    startScanDeviceWifi = false;
                    starConnect = false;
                    connectSuccess = false;
                    starLogin = false;
                    loginSuccess = false;
                    startModify = false;
                    isDealWifiChange = false;
                    autoConnectDeviceWifiRetryCount = 0;
                    autoNum = 0;
                    progers = 0;
                    isConnectWifi = false;
                    startAutoTimer();
                }

                @Override
                public void onCancel() {
                    BCLLog.printActionLog("Wifi camera add", "It is detected that the device is not connected to the hot box, click Cancel");
                    destory();
                }
            }, "", BCLStringUtils.getString(R.string.adm_wifi_not_connect_device_wifi_tip),
                    BCLStringUtils.getString(R.string.adm_local_setting_cancel),
                    BCLStringUtils.getString(R.string.adm_smart_camera_btn_reconnect));
        }
        notConnectDeviceWifiDialog.show();
        BCLLog.printActionLog("Wifi camera add", "Detect that the hot box is not connected to the device, and display the box");
    }

    private void onChooseDeviceWifiSuccess() {
        // Common path for every way of reaching the hotspot. isDealWifiChange blocks repeat
        // broadcasts, and connectSuccess and starLogin move the bar to the login stage.
        BCLLog.d("ConfigureDevice", "onChooseDeviceWifiSuccess()...");
        BCLLog.printActionLog("Wifi camera add","onChooseDeviceWifiSuccess()");
        this.isWifiDialog = false;
        this.isDealWifiChange = true;
        this.starLogin = true;
        this.connectSuccess = true;

        // 停止自动连接定时器
        stopAutoTimer();

        // Switches the view to its Android 10 connection layout before login begins.
        mConnectViewWifi.showConnectViewAndroid10(true);

        // 连接设备
        startConnectDevice();

        if (retryAutoConnectWifiDialog != null)
            retryAutoConnectWifiDialog.dismiss();
    }

    // 返回键处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always opens the leave dialog and is consumed, so the activity is not
        // closed directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    // 轮询校验设备是否绑定成功
    private void startCheckP2PRegistState() {
        // Starts registration polling for the connection type. In manual mode the same choice runs
        // after 3 s. P2P devices get a P2P handle and a 5 s poll. ALI and P2PPro devices have the
        // DDNS handle released 5 s later and start their 2 s bind-and-status polling.
        BCLLog.printActionLog("Wifi camera add","Start checking device registration status");
        if (manualConnectWifi) {
            BCLLog.printActionLog("Wifi camera add","Foreign APP");
            // 海外APP
            // 延迟3秒钟执行
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    stopcheckTimer();
                    BCLLog.printActionLog("Wifi camera add","connType：line type\n：" + connType);
                    // Any type other than ALI or P2PPRO is polled as a plain P2P device.
                    if (connType != TDEnumeration.ConnType.ALI.getValue() && connType != TDEnumeration.ConnType.P2PPRO.getValue()) {
                        BCLLog.printActionLog("Wifi camera add","P2p device");
                        // P2P设备
                        createP2PEastDevice();
                        startcheckTimer();
                    } else {
                        BCLLog.printActionLog("Wifi camera add","Alibaba device");
                        // 阿里设备
                        if (easyDevice != null) {
                            // 5秒后释放句柄
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    // Releases the local DDNS handle, because the ALI and P2PPro
                                    // paths build their own handles when easyDevice is null.
                                    TDEasySDK.getInstance().destroyEasyDevice(easyDevice);
                                    easyDevice = null;
                                }
                            }, 5000);
                        }

                        if (connType == TDEnumeration.ConnType.ALI.getValue()) {
                            startCheckAliTimer();
                        } else {
                            startCheckP2PProTimer();
                        }
                    }
                }
            }, 3000);
        } else {
            BCLLog.printActionLog("Wifi camera add","Domestic APP");
            stopcheckTimer();
            BCLLog.e("connType：line type：" + connType);
            BCLLog.printActionLog("Wifi camera add","connType：line type：" + connType);
            if (connType != TDEnumeration.ConnType.ALI.getValue() && connType != TDEnumeration.ConnType.P2PPRO.getValue()) {
                // P2P设备
                BCLLog.printActionLog("Wifi camera add","P2p device");
                createP2PEastDevice();
                startcheckTimer();
            } else {
                BCLLog.printActionLog("Wifi camera add","Alibaba device");
                // 阿里设备
                // 5秒后释放句柄
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (easyDevice != null) {
                            TDEasySDK.getInstance().destroyEasyDevice(easyDevice);
                            easyDevice = null;
                        }
                    }
                }, 5000);

                if (connType == TDEnumeration.ConnType.ALI.getValue()) {
                    startCheckAliTimer();
                } else {
                    startCheckP2PProTimer();
                }
            }
        }
    }

    private void createP2PEastDevice() {
        // Builds the P2P handle from factoryID minus its first two characters, with "wf" added to
        // form the device id. No host or an empty factoryID leaves the handle as it was.
        BCLLog.e("createP2PEastDevice");
        BCLLog.printActionLog("Wifi camera add","Create a p2p device");
        if (host == null) {
            BCLLog.e("host == null");
        } else {
            if (TextUtils.isEmpty(factoryID)) {
            } else {
                if (easyDevice != null) {
                    TDEasySDK.getInstance().destroyEasyDevice(easyDevice);
                }
                String deUid = factoryID.substring(2);
                easyDevice = TDEasySDK.getInstance().createEasyDevice(deUid + "wf", TDEnumeration.ConnType.P2P.getValue(), TDDevConnInfo.getP2PDeviceInfo("", deUid, host.getUsername(), connectDevicePwd));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BCLLog.e("tag", "onActivityResult: " + resultCode);
        BCLLog.printActionLog("Wifi camera add","onActivityResult, current wifi :" + WifiSupportUtil.getWIFIName(this) + ", strAPSSID: " + strAPSSID);

        // Request 201 comes from the system Wi-Fi settings. Success is judged by the current SSID,
        // not by resultCode.
        if (requestCode == 201 && TextUtils.equals(WifiSupportUtil.getWIFIName(this), strAPSSID)) {
            onChooseDeviceWifiSuccess();
            BCLLog.e("tag", "onActivityResult:Start login " + System.currentTimeMillis());
            BCLLog.printActionLog("Wifi camera add","WIFI connection succeeded onActivityResult: Start login" + System.currentTimeMillis());
        } else {
            // Manual mode shows the error dialog and offers the reset tip. Automatic mode restarts
            // scanning after 2 s with a zero tick count.
            if (manualConnectWifi) {
                // 手动选择wifi结果
                showChooseWifiErrorDialog();
                if (mConnectViewWifi != null) {
                    mConnectViewWifi.showResetTipButton();
                }
            } else {//自动连wifi绑定
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // 允许重新扫描wifi并连接
                        autoNum = 0;
                        stopAutoTimer();
                        startAutoTimer();
                    }
                }, 2000);
            }
        }

    }

    private void createALIEasyDevice(final String deviceID) {
        // Status step of ALI polling. It creates an ALI handle if none exists, then searches the
        // account's device list for the host's product key and device name. A matching device with
        // status 1 ends polling as online. Outside mainland China one property check runs first.
        if (easyDevice == null) {
            easyDevice = TDEasySDK.getInstance().createEasyDevice(deviceID, TDEnumeration.ConnType.ALI.getValue(), TDDevConnInfo.getAliDeviceInfo());
        }
        BCLLog.e("tag", "Get online status of Alibaba devices" + _tryCount);
        BCLLog.printActionLog("Wifi camera add","Get online status of Alibaba devices，_tryCount = " + _tryCount);

        TDDataSDK.getInstance().getALIDeviceList(new TDDataSDKLisenter.AliDeviceListListener() {
            @Override
            public void onSuccess(String buf) {

                BCLLog.printActionLog("Wifi camera add","Get Alibaba online status participation：buf:" + buf);
                try {
                    JSONObject json = new JSONObject(buf);
                    JSONArray jsonArray = json.optJSONArray("data");
                    // An empty list only records a reason. The next tick asks again.
                    if (jsonArray == null || jsonArray.length() <= 0) {
                        BCLLog.e("tag", "Failed to obtain Alibaba online status：jsonArray == null || jsonArray.length() <= 0");
                        BCLLog.printActionLog("Wifi camera add","Failed to obtain Alibaba online status：jsonArray == null || jsonArray.length() <= 0");
                        failedReason = BCLStringUtils.getString(R.string.adm_wifiipc_get_list_failed_null);
                    } else {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);

                            BCLLog.e("productKey:" + jsonObject.optString("productKey") + "-deviceName:" + jsonObject.optString("deviceName"));
                            BCLLog.printActionLog("Wifi camera add","Get Alibaba online status，productKey:" + jsonObject.optString("productKey") + "-deviceName:" + jsonObject.optString("deviceName"));

                            BCLLog.e("getProductKey:" + host.getProductKey() + "-getDeviceName:" + host.getDeviceName());
                            BCLLog.printActionLog("Wifi camera add","Get Alibaba online status，getProductKey:" + host.getProductKey() + "-getDeviceName:" + host.getDeviceName());
                            if (host.getProductKey().equals(jsonObject.optString("productKey")) && host.getDeviceName().equals(jsonObject.optString("deviceName"))) {

                                int status = jsonObject.optInt("status");
                                BCLLog.e("status:" + status);
                                BCLLog.printActionLog("Wifi camera add","Get Alibaba online status：status = " + status);
                                // The reason includes the raw status, so a timeout after a match
                                // shows the last reported status.
                                failedReason = BCLStringUtils.getString(R.string.cs_sdk_device_not_online) + status;
                                if (status == 1) { // 设备在线

                                    stopcheckTimer();
                                    CheckSuccess = true;
                                    devicePowerCount = 0;
                                    // Outside the CN area the device properties are checked before
                                    // the result page. Inside it the flow goes straight to the
                                    // result.
                                    if (!AreaUtil.isCN(AApplication.getInstance().getApplicationContext())) {
                                        if (devicePropertiesCount == 0) {
                                            getCurrentDeviceProperties(deviceID, failedReason);
                                        }
                                    } else {
                                        ToResultController(CheckSuccess, failedReason, 4);
                                    }
                                }
                                // Stops at the first matching device, online or not. Only a list
                                // without a match sets the does-not-exist reason.
                                return;
                            }
                        }
                        failedReason = BCLStringUtils.getString(R.string.adm_wifiipc_getlist_device_no_exist);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                    failedReason = BCLStringUtils.getString(R.string.adm_ipc_getlist_failed) + "JSONException:" + e.getLocalizedMessage();
                    BCLLog.e("tag", "Failed to obtain Alibaba online status：e.printStackTrace()" + e.getLocalizedMessage());
                    BCLLog.printActionLog("Wifi camera add","Failed to obtain Alibaba online status:" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailed(String buf) {
                if (buf == null || buf.equals("")) {
                    buf = BCLStringUtils.getString(R.string.adm_ipc_getlist_failed);
                }
                failedReason = buf;
                BCLLog.e("tag", "Failed to obtain Alibaba online status：" + buf);
                BCLLog.printActionLog("Wifi camera add","Failed to obtain Alibaba online status: " + buf);
            }
        });
    }

    private void createP2PProEasyDevice(final String deviceID) {
        // P2PPro status step. It creates the handle with the connection info used by the code,
        // then reads "stat" from the reply content. A value of 1 stops polling and reports
        // success. Other values only update the reason.
        if (easyDevice == null) {
            easyDevice = TDEasySDK.getInstance().createEasyDevice(deviceID, TDEnumeration.ConnType.P2PPRO.getValue(), TDDevConnInfo.getAliDeviceInfo());
        }
        BCLLog.e("tag", "Get online status of P2PPro devices" + _tryCount);
        BCLLog.printActionLog("Wifi camera add","Get online status of P2PPro devices，_tryCount = " + _tryCount);

        P2PProHttpClient.getInstance().getDeviceStatus(false, deviceID, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String buf) {
                try {
                    JSONObject jsonObject = new JSONObject(buf);
                    BCLLog.printActionLog("Wifi camera add","Get P2PProo online status participation：buf:" + jsonObject.toString());
                    JSONObject jsonObjects = jsonObject.optJSONObject("content");
                    if (jsonObjects == null) {
                        return;
                    }
                    int status = jsonObjects.optInt("stat");
                    failedReason = getResources().getString(R.string.cs_sdk_device_not_online) + status;
                    if (status == 1) {// 设备在线

                        stopcheckTimer();
                        CheckSuccess = true;
                        ToResultController(CheckSuccess, failedReason, 4);
                    }
                } catch (JSONException e) {
                    failedReason = BCLStringUtils.getString(R.string.adm_ipc_getlist_failed) + "JSONException:" + e.getLocalizedMessage();
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (error != null) {
                    BCLLog.e("ConfigureDevice", "get online state failed" + error);
                }
                failedReason = getResources().getString(R.string.cs_sdk_device_not_online);
            }
        });
    }

    private void getCurrentDeviceProperties(final String deviceID, final String failedReason) {
        // Counted before anything else, so createALIEasyDevice never starts a second chain.
        // Success or running out of retries both end with the result page, using the CheckSuccess
        // value.
        devicePropertiesCount++;
        if (easyDevice == null) {
            easyDevice = TDEasySDK.getInstance().createEasyDevice(deviceID, TDEnumeration.ConnType.ALI.getValue(), TDDevConnInfo.getAliDeviceInfo());
        }
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            ToResultController(CheckSuccess, failedReason, 4);
            return;
        }
        easyDevice.getCurrentDeviceProperties(new TDSDKListener.TDCurrentDevicePropertiesBack() {
            @Override
            public void onSuccess() {
                ToResultController(CheckSuccess, failedReason, 4);
            }

            @Override
            public void onError(int errorCode) {
                // Errors retry every 5 s while devicePowerCount is 6 or less. Each retry
                // increments it, so at most seven retries run over about 35 s. The self-test runs
                // instead until it has succeeded once.
                if (devicePowerCount <= 6) {
                    if (handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                devicePowerCount++;
                                if (isSelfCheckSuccess) {
                                    getCurrentDeviceProperties(deviceID, failedReason);
                                } else {
                                    selfTestOrRestart(deviceID, failedReason);
                                }

                            }
                        }, 5000);
                    }
                } else {
                    ToResultController(CheckSuccess, failedReason, 4);
                }

            }
        });
    }

    private void selfTestOrRestart(final String deviceID, final String failedReason) {
        // Runs the device self-test. Success marks it done and goes back to the property query,
        // and failures use the same retry budget as getCurrentDeviceProperties.
        if (easyDevice == null) {
            easyDevice = TDEasySDK.getInstance().createEasyDevice(deviceID, TDEnumeration.ConnType.ALI.getValue(), TDDevConnInfo.getAliDeviceInfo());
        }
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            ToResultController(CheckSuccess, failedReason, 4);
            return;
        }
        easyDevice.selfTestOrRestart(TDConstants.DeviceTestOrRestart.SELF_TEST, new TDSDKListener.TDSelfTestOrRestartCallBack() {
            @Override
            public void onSuccess(int state) {
                isSelfCheckSuccess = true;
                getCurrentDeviceProperties(deviceID, failedReason);
            }

            @Override
            public void onError(int errorCode) {
                if (devicePowerCount <= 6) {
                    if (handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                devicePowerCount++;
                                if (isSelfCheckSuccess) {
                                    getCurrentDeviceProperties(deviceID, failedReason);
                                } else {
                                    selfTestOrRestart(deviceID, failedReason);
                                }

                            }
                        }, 5000);
                    }
                } else {
                    ToResultController(CheckSuccess, failedReason, 4);
                }

            }
        });
    }

    // 启动检测定时器（5秒）
    private void startcheckTimer() {
        // P2P registration polling. The first tick runs at once and then every 5 s on the Timer
        // thread. Each tick asks getHostInfoByFactoryId for the logon status.
        startCheck = true;
        BCLLog.printActionLog("Wifi camera add","Start checking the timer of the p2p device");
        checkTask = new TimerTask() {

            @Override
            public void run() {
                // 查询单个设备
                BCLLog.e("Get device information getHostInfoByFactoryId regularly");
                BCLLog.printActionLog("Wifi camera add","Camera configuration - get device information regularly");
                getHostInfoByFactoryId();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // From 90 % on, each tick also checks internet access and shows a toast
                        // when it is missing.
                        if (progers >= 90) {
                            TDDataSDK.getInstance().isNetWorkOnLineAsync(new TDDataSDKLisenter.NetWorkAvailableListener() {
                                @Override
                                public void isAvailable(boolean isAvailable) {
                                    if (!isAvailable)
                                        ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_wifi_no_avalible));
                                }
                            });
                        }
                    }
                });
            }
        };
        checkTimer = new Timer();
        checkTimer.schedule(checkTask, 0, 5000);
    }

    private void startCheckAliTimer() {
        // An ALI SDK that is set up but not logged in needs the account login first, and loginAli
        // restarts this method after it. Otherwise the bind-and-status poll runs every 2 s.
        if (TDEasySDK.getInstance().isInitAli() && !TDDataSDK.getInstance().isALiLogin()) {
            BCLLog.printActionLog("Wifi camera add", "Detected that Alibaba is not logged in");
            startLoginAli = true;
            loginAli();
        } else {
            startCheck = true;
            BCLLog.e("Start binding Alibaba devices TIMER");
            BCLLog.printActionLog("Wifi camera add", "Start binding Alibaba devices TIMER");
            checkTask = new TimerTask() {

                @Override
                public void run() {
                    String deviceName = strDevSSID.replace("TAP", "");
                    BCLLog.e("Timer Create Alibaba Device on a regular basis");
                    createALIWifiDevice(deviceName, "admin", connectDevicePwd);
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progers >= 90) {
                                TDDataSDK.getInstance().isNetWorkOnLineAsync(new TDDataSDKLisenter.NetWorkAvailableListener() {
                                    @Override
                                    public void isAvailable(boolean isAvailable) {
                                        if (!isAvailable)
                                            ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_wifi_no_avalible));
                                    }
                                });
                            }
                        }
                    });
                    // From the fifth tick on, the cloud online status is also queried, only for
                    // the log.
                    if (_tryCount >= 5) {
                        checkDeviceStatus();
                    }
                    // Each tick posts its own 30 s delayed call, so the error tip appears about 30
                    // s after polling starts and is shown again every 2 s after that.
                    ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mConnectViewWifi.showVoiceErrorTipLayout(true);
                        }
                    }, 30 * 1000);
                }
            };
            checkTimer = new Timer();
            checkTimer.schedule(checkTask, 0, 2000);
        }
    }

    private void startCheckP2PProTimer() {
        // Without an account login the bind cannot work. loginDevice logs in and then calls this
        // method again.
        if(!TDDataSDK.getInstance().isLogin()){
            BCLLog.printActionLog("Wifi camera add","Detected that P2PPro is not logged in");
            startLoginAli  = true;
            loginDevice(); // 如果没登录，要重新登录
            return;
        }
        //定时去检测
        startCheck = true;
        BCLLog.e("Start binding P2PPro devices TIMER");
        BCLLog.printActionLog("Wifi camera add","Start binding P2PPro devices TIMER");
        checkTask = new TimerTask() {
            @Override
            public void run() {
                String p2pName = strDevSSID.replace("TAP", "");
                BCLLog.e("Timer Create P2PPro Device on a regular basis");
                createP2PProWifiDevice(p2pName, "admin", connectDevicePwd);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(progers>=90){  //当进度大于等于90%的时候，检测一下是否有网络，没网络要提示一下
                            TDDataSDK.getInstance().isNetWorkOnLineAsync(new TDDataSDKLisenter.NetWorkAvailableListener() {
                                @Override
                                public void isAvailable(boolean isAvailable) {
                                    if(!isAvailable){
                                        //弹出网络不好提示
                                        ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_wifi_no_avalible));
                                    }
                                }
                            });
                        }
                    }
                });
                ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mConnectViewWifi.showVoiceErrorTipLayout(true);
                    }
                },30*1000);
            }
        };
        checkTimer = new Timer();
        // Unlike the ALI timer, no cloud status query runs here. Each tick only binds or checks
        // status.
        checkTimer.schedule(checkTask, 0, 2 * 1000); //每隔2秒创建一次P2PPro设备
    }

    private void stopcheckTimer() {
        BCLLog.printActionLog("Wifi camera add","Timer to stop checking the device registration status");
        // Cancels the task and the timer and nulls both, so the next start builds new ones. A
        // running tick still finishes.
        if (checkTask != null) {
            checkTask.cancel();
            checkTask = null;
        }
        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer = null;
        }
    }

    private void loginAli() {
        BCLLog.printActionLog("Wifi camera add","Ready to log in to Alibaba");
        // Logs the saved account out and back in before binding. Success restarts the timer for
        // the connection type. A failed login clears the saved credentials. Any error, or no reply
        // within 10 s, sets progress to 49 and ends with failure type 5. Without a saved password
        // nothing is emitted, so the timeout ends it.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                User userInfo = LoginUtils.getUserInfo(WifiConnectDeviceController.this);
                // Only an account with a saved password can be logged in again.
                if (userInfo!=null && userInfo.getPassword() != null && !"".equals(userInfo.getPassword())){
                    String imei = SystemUtil.getIMEINormale(getApplication());
                    UserManager.getInstance().logOutUser(imei, userInfo.getStrId(), new TDLogoutCallback() {
                        @Override
                        public void onLogoutSuccess() {
                            UserProvider userProvider = (UserProvider)ARouter.getInstance().build("/usermodule/userservice").navigation();
                            if (userProvider == null){
                                emitter.onError(new Throwable("userProvider == null"));
                                return;
                            }
                            BCLLog.printActionLog("Wifi camera add","Call login, enter parameters u:"+userInfo.getPhoneNum());
                            userProvider.loginPT(userInfo.getPhoneNum(), userInfo.getPassword(), new UserProvider.LoginListener() {
                                @Override
                                public void onSuccess(String buf) {
                                    BCLLog.e("Login succeeded");
                                    BCLLog.printActionLog("Wifi camera add","Login succeeded, exit parameter buf:"+buf);
                                    if (emitter != null && !emitter.isDisposed()) {
                                        emitter.onNext(true);
                                        emitter.onComplete();
                                    }
                                }

                                @Override
                                public void onFailed(String msg) {
                                    if(userInfo != null){
                                        userInfo.setPassword("");
                                        userInfo.setUserName("");
                                        userInfo.setTuyaKey("");
                                        userInfo.setTuyaPwd("");
                                        userInfo.setLogout(true);
                                        userInfo.setTDLogin(false);                                      }
                                    LoginUtils.saveUserInfo(WifiConnectDeviceController.this, userInfo);
                                    BCLLog.e("Login failed");
                                    BCLLog.printActionLog("Wifi camera add","Login failed, exit parameter message:"+msg);
                                    if (emitter != null && !emitter.isDisposed()) {
                                        emitter.onError(new Throwable(BCLStringUtils.getString(R.string.adm_addAli_device_bind_token_error)));
                                        emitter.onComplete();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onLogoutFailed(int errorCode, String errorMsg) {
                            BCLLog.printActionLog("Wifi camera add","Login failed，var1:"+errorCode+", var2:"+errorMsg);
                            emitter.onError(new Throwable(BCLStringUtils.getString(R.string.adm_addAli_device_bind_token_error)));
                        }
                    });
                }
            }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .timeout(10, TimeUnit.SECONDS)
        .subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Boolean s) {
                if(connType == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()){
                    startCheckAliTimer();
                }else {
                    startCheckP2PProTimer();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // An account failure leaves the bar below 50, and result type 5 marks it.
                progers = 49; //登录失败，失败进度直接设置小于50
                ToResultController(false,"",5);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void getHostInfoByFactoryId() {
        // Step of P2P polling. After 24 ticks (about 2 minutes at 5 s) polling ends, as a success
        // if the device was already added. Otherwise, while the handle reports status 1, the
        // device is added.
        BCLLog.e("tag", "getHostInfoByFactoryId:Get login status " + _tryCount);
        BCLLog.printActionLog("Wifi camera add","getHostInfoByFactoryId:Get login status " + _tryCount);
        //超过24次还没上线就进入结果页面
        if(_tryCount >= 24){
            // On timeout the connection type is added to the reason. Example: "offline" becomes
            // "offline,connType:" followed by the type number.
            stopcheckTimer();
            if(addSuccess){
                CheckSuccess = true;
                ToResultController(true, failedReason, 4);
            }else {
                BCLLog.e("_tryCount >= 24:The addition of p2p device timed out and entered the failure interface: reason："+failedReason);
                BCLLog.printActionLog("Wifi camera add","_tryCount >= 24，The addition of p2p device timed out and entered the failure interface: reason："+failedReason+"，connType = "+connType);
                failedReason = failedReason + ",connType:" + connType;
                umengParamAddFailed = "Device add - WIFI camera - wireless connection - add failure - regularly check P2P registration status - more than 24 times";
                ToResultController(false, failedReason, 4);
            }
            return;
        }
        // The count goes up before the checks, so ticks without a handle also count toward the
        // limit.
        _tryCount++;
        //还连着摄像机的wifi要断开
        if(WifiSupportUtil.getWIFIName(this).equals(strAPSSID)){
            // A phone still bound to the camera hotspot cannot reach the cloud, so the process
            // binding is cleared.
            BCLLog.printActionLog("Wifi camera add","It is detected that the camera's WIFI is still connected and ready to disconnect");
            connectivityManager.bindProcessToNetwork(null);
        }
        if(easyDevice == null){
            BCLLog.e("easyDevice == null");
            return;
        }
        int deviceLogonStatus = easyDevice.getDeviceLogonStatus();
        BCLLog.e("Device online status："+deviceLogonStatus);
        BCLLog.printActionLog("Wifi camera add","Device online status："+deviceLogonStatus);
        // The device is online, so polling stops and the device is added to the account or
        // locally.
        if(deviceLogonStatus == 1){
            stopcheckTimer();
            CheckSuccess = true;
            createP2PWifiDevice(getFactoryID(), "admin", connectDevicePwd);
        }
    }

    private void noticeDeviceListUpdateSyncHostList() {
        // Only ALI and P2PPro devices are announced. The id sent is deviceSn for P2PPro and iotId
        // for ALI.
        if(connType == TDEnumeration.ConnType.ALI.getValue() || connType == TDEnumeration.ConnType.P2PPRO.getValue()){
            //发送广播更新设备列表
            Intent intent = new Intent();
            intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");//action与接收器相同
            intent.putExtra("isFrom", "addDevice");
            intent.putExtra("isWifiDevice",true);
            if(connType == TDEnumeration.ConnType.P2PPRO.getValue()) {
                intent.putExtra("hostStrId", deviceSn);
            }else if(connType == TDEnumeration.ConnType.ALI.getValue()) {
                intent.putExtra("hostStrId", iotId);
            }
            intent.putExtra("connectType",connType);
            this.sendBroadcast(intent);
        }
    }

    private void checkModifyDeviceNameStatues(boolean animated,String failedReason,int failType) {
        // If the name dialog has not been used, nothing happens here. Its buttons call
        // ToResultController again once CheckSuccess is set.
        if(!isUserOperatedModifyDialog){
            BCLLog.e("WifiConnectDeviceController","The user has not yet operated the pop-up window to modify the device name");
        }else {
            //如果用户选择了稍后修改名字
            if(isUserSelectSetLater){
                // Set later leaves now. A chosen name instead sets modifyDeviceNameSuccess, and
                // the progress loops then run to 100 and update2PreGress opens the result page.
                // Example: Next with "Porch" entered. If set-later is off and no name was entered,
                // the flow waits.
                JumpToAddWifiIPCResultController(animated,failedReason,failType,false);
            }else if(!isUserSelectSetLater && !TextUtils.isEmpty(userCustomDeviceName)){
                // The name itself is applied by the result page through the userCustomDeviceName
                // extra.
                modifyDeviceNameSuccess = true;
            }
        }
    }

    private void JumpToAddWifiIPCResultController(boolean animated,String failedReason,int failType,boolean isModifyDeviceName) {
        //进入添加结果页面的原因：成功或者失败
        Intent intent = new Intent(this, AddWifiIPCResultController.class);
        intent.putExtra("wlanInfo", wlanInfo);
        intent.putExtra("strAPSSID", strAPSSID);
        intent.putExtra("strAPPwd", strAPPwd);
        intent.putExtra("factoryID", factoryID);
        intent.putExtra("wlanInfo", wlanInfo);
        intent.putExtra("from", fromType);
        intent.putExtra("animated", animated);
        intent.putExtra("isNormalPwd", isNormalPwd);
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("isNewQrcode", isNewQrcode);
        intent.putExtra("isBarcodeReplace", isBarcodeReplace);
        intent.putExtra("failedReason", failedReason);
        intent.putExtra("failType", failType);
        intent.putExtra("connType", connType);
        intent.putExtra("random", random);
        intent.putExtra("isSupportWifiDeviceReset", isSupportWifiDeviceReset);
        intent.putExtra("addType", 2);
        // The result page gets deviceSn as "iotId" for P2PPro and the real iotId for ALI.
        if(connType == TDEnumeration.ConnType.P2PPRO.getValue()) {
            intent.putExtra("iotId",deviceSn);
        }else if(connType == TDEnumeration.ConnType.ALI.getValue()) { //阿里添加要跳转的时候要把hostStrId传过去
            intent.putExtra("iotId",iotId);
        }
        intent.putExtra("isUserSelectSetLater",isUserSelectSetLater);
        intent.putExtra("isModifyNameSuccess",isModifyDeviceName);
        intent.putExtra("userCustomDeviceName",userCustomDeviceName);
        intent.putExtra("host", host);
        this.startActivity(intent);
        // destory sets progers to 0, so the value is read first for the failure log.
        int tempProgress = progers;
        destory();

        if (animated) {
            BCLLog.printActionLog("Wifi camera add","Successfully added");
            BCLLog.printActionLog("Wifi camera add","Wifi add=========================wifi add end========================");
            if(fromType == AppMacro.SET_WIF_CAMA_FROM_COMMON_TOOLS){
                BCLLog.printActionLog("Wifi camera add","Enter from WiFi configuration without uploading operation log");
                return;
            }
            String deviceName = strDevSSID.replace("TAP","");
            TDLogManager.getInstance().uploadAuthActionLogWithHostType(getApplicationContext(), false, "100", "" , connType,
                    "wifi add,"+deviceName+random+getKernelVersionForUploadLog());
            StatisticManager.getInstance().onEvent( this, "DM_Wifi_connect_device_success",
                    "Device add - WIFI camera - wireless connection - add successful - add WiFi camera end");
        }else{
            BCLLog.printActionLog("Wifi camera add","Add failed, jump to failed page, progress：" + tempProgress +"，cause："+failedReason + "，Error code："+failType);
            BCLLog.printActionLog("Wifi camera add","Wifi add=========================wifi add end========================");

            //延迟2S记录连接失败进度
            if(fromType == AppMacro.SET_WIF_CAMA_FROM_COMMON_TOOLS){
                BCLLog.printActionLog("Wifi camera add","Enter from WiFi configuration without uploading operation log");
                return;
            }
            // Posted on a main-looper Handler of its own, not the WeakHandler that onDestroy
            // clears, so the upload runs after the screen has gone.
            new Handler(Looper.getMainLooper()).postDelayed(
                    new Runnable() {
                        public void run() {
                            String deviceName = strDevSSID.replace("TAP","");
                            saveFailedSN(deviceName+random);
                            TDLogManager.getInstance().uploadAuthActionLogWithHostType(getApplicationContext(), false, tempProgress + "", "" , connType,
                                    "wifi add,"+deviceName+random+getKernelVersionForUploadLog());
                        }
                    }, 2000);
            StatisticManager.getInstance().onEvent(this, "DM_Wifi_connect_device_fail",
                    umengParamAddFailed);
        }
    }

    private void ToResultController(boolean animated,String failedReason,int failType) {
        // The first result call ends the screen through destory. Later calls from polling timers
        // or callbacks see isFinishing() and do nothing, so only one result page opens.
        if(isFinishing()){
            return;
        }
        //阿里的设备添加没成功要删除设备
        if(connType == TDEnumeration.ConnType.ALI.getValue() && !animated && !TextUtils.isEmpty(iotId)){
            // An ALI device that was bound but failed later is deleted from the account again. The
            // result of the delete is only logged.
            String userAccount = LoginUtils.getUserAccount(getBaseContext());
            BCLLog.printActionLog("Wifi camera add","Delete equipment input parameter: userAccount:"+userAccount+" iotId:"+iotId);
            TDDataSDK.getInstance().deleteHost(userAccount, iotId, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String buf) {
                    BCLLog.printActionLog("Wifi camera add","Delete equipment parameter-onSuccess buf:"+buf);
                }
                @Override
                public void onFailed(int errorCode) {
                    BCLLog.printActionLog("Wifi camera add","Delete equipment parameter-onFailed: errorCode:"+errorCode);
                }
            });
        }
        // Failure types 2 and 3 happen while the phone may still be on the hotspot, so it is
        // reconnected to the home network.
        if (failType == 2 || failType == 3) {
            //连回wifi
            WifiSupportUtil.connectWifiApByNameAndPwd(this, wlanInfo.getWLAN_userName(), wlanInfo.getWLAN_password(), new WifiSupportUtil.CallBack() {
                @Override
                public void connnectResult(boolean connectResult) {
                    BCLLog.printActionLog("Wifi camera add","Connect WIFI outgoing parameter:connectResult:"+connectResult);
                }
            });
        }
        // Reports an upgraded firmware version, if any, before the screen closes.
        addUpgradePackageRecord();
        //稍后设置要刷新一下设备列表下面的设备状态
        if(isUserSelectSetLater){
            // With set later, the device list refreshes now, because no rename step follows.
            noticeDeviceListUpdateSyncHostList();
        }
        //阿里和P2PPRO设备要根据修改昵称的状态再跳转
        if(connType == TDEnumeration.ConnType.ALI.getValue() || connType == TDEnumeration.ConnType.P2PPRO.getValue()){
            // ALI and P2PPro devices go through the naming logic, which opens the result page or
            // waits for the dialog.
            checkModifyDeviceNameStatues(animated,failedReason,failType);
            return;
        }

        Intent intent = new Intent(this, AddWifiIPCResultController.class);
        intent.putExtra("wlanInfo", wlanInfo);
        intent.putExtra("strAPSSID", strAPSSID);
        intent.putExtra("strAPPwd", strAPPwd);
        intent.putExtra("factoryID", factoryID);
        intent.putExtra("wlanInfo", wlanInfo);
        intent.putExtra("from", fromType);
        intent.putExtra("animated", animated);
        intent.putExtra("isNormalPwd", isNormalPwd);
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("isNewQrcode", isNewQrcode);
        intent.putExtra("isBarcodeReplace", isBarcodeReplace);
        intent.putExtra("failedReason", failedReason);
        intent.putExtra("failType", failType);
        intent.putExtra("connType", connType);
        intent.putExtra("random", random);
        intent.putExtra("isSupportWifiDeviceReset", isSupportWifiDeviceReset);
        intent.putExtra("addType", 2);
        if(connType == TDEnumeration.ConnType.P2PPRO.getValue()) {
            intent.putExtra("iotId",deviceSn);
        }else if(connType == TDEnumeration.ConnType.ALI.getValue()) { //阿里添加要跳转的时候要把hostStrId传过去
            intent.putExtra("iotId",iotId);
        }
        // Plain P2P devices go straight to the result page. The host is added only when present.
        if(host != null) {
            intent.putExtra("host", host);
        }
        this.startActivity(intent);
       // Read before destory sets the progress back to 0.
       int tempProgress = progers;
        destory();
        if (animated) {
            BCLLog.printActionLog("Wifi camera add","Successfully added");
            BCLLog.printActionLog("Wifi camera add","Wifi add=========================wifi add end========================");
            if(fromType == AppMacro.SET_WIF_CAMA_FROM_COMMON_TOOLS){
                BCLLog.printActionLog("Wifi camera add","Enter from WiFi configuration without uploading operation log");
                return;
            }
            String deviceName = strDevSSID.replace("TAP","");
            TDLogManager.getInstance().uploadAuthActionLogWithHostType(getApplicationContext(), false, "100", "" , connType,
                    "wifi add,"+deviceName+random+getKernelVersionForUploadLog());
            StatisticManager.getInstance().onEvent( this, "DM_Wifi_connect_device_success",
                    "Device add - WIFI camera - wireless connection - add successful - add WiFi camera end");
        }else{
            BCLLog.printActionLog("Wifi camera add","Add failed, jump to failed page, progress：" + tempProgress +"，cause："+failedReason + "，Error code："+failType);
            BCLLog.printActionLog("Wifi camera add","Wifi add=========================wifi add end========================");
            //延迟2S记录连接失败进度
            if(fromType == AppMacro.SET_WIF_CAMA_FROM_COMMON_TOOLS){
                BCLLog.printActionLog("Wifi camera add","Enter from WiFi configuration without uploading operation log");
                return;
            }
            new Handler(Looper.getMainLooper()).postDelayed(
                    new Runnable() {
                        public void run() {
                            String deviceName = strDevSSID.replace("TAP","");
                            saveFailedSN(deviceName+random);
                            TDLogManager.getInstance().uploadAuthActionLogWithHostType(getApplicationContext(), false, tempProgress + "", "" , connType,
                                    "wifi add,"+deviceName+random+getKernelVersionForUploadLog());
                        }
                    }, 2000);

            StatisticManager.getInstance().onEvent(this, "DM_Wifi_connect_device_fail",
                    umengParamAddFailed);
        }
    }

    private void addUpgradePackageRecord(){
        // Only runs after an upgrade reported success, and only when the hotspot SSID is known.
        // The SSID without "TAP" identifies the device.
        if(TextUtils.isEmpty(currentKernelVersion)){
            return;
        }
        if(strAPSSID==null||strAPSSID.isEmpty()){
            return;
        }
        String ssid = strAPSSID.replace("TAP", "");
        TDDataSDK.getInstance().addUpgradePackageRecord(ssid, currentKernelVersion, com.mobile.commonlibrary.common.common.AppMacro.getIdentifySoftType(), new TDSDKListener.TDUpgradePackageRecordCallBack() {
            @Override
            public void onSuccess(int result) {
                BCLLog.e("WifiConnectDeviceController","addUpgradePackageRecord:"+result);
            }

            @Override
            public void onError(int error) {
                BCLLog.e("WifiConnectDeviceController","addUpgradePackageRecord error:"+error);

            }
        });
    }

    private void saveFailedSN(String deviceSN) {
        // A static list shared across screens. The same serial is stored once.
        if (ADMMacro.addFailedDeviceSn == null) {
            ADMMacro.addFailedDeviceSn = new ArrayList<>();
        }
        if (!ADMMacro.addFailedDeviceSn.contains(deviceSN)) {
            ADMMacro.addFailedDeviceSn.add(deviceSN);
        }
    }

    private void createP2PWifiDevice(String factoryId, String userName, String passWord) {
        // Adds a device that reported online over P2P. factoryId must be 24 characters, and the
        // serial is the last 22. An existing serial fails with failure type 4. Without any account
        // login, or for a shared-owner host, the device is added locally. Otherwise addHostById
        // binds it to the account.
        BCLLog.printActionLog("Wifi camera add", "Add a p2p device，factoryId = "
                + factoryId + ", " + "u = " + userName + ", " + "p = " + TDDataSDK.getInstance().getAesEncrypt(passWord));
        if (factoryId.length() != 24 || TextUtils.isEmpty(factoryId)) {
            return;
        }
        final Host host = new Host();
        String sn = factoryId.substring(2);
        host.setStrId(sn);
        host.setStrCaption(sn);
        host.setStrProductId(sn);
        host.setiChannelCount(1);
        host.setUsername(userName);
        host.setPassword(passWord);
        host.setiDevTypeId(AppMacro.DEV_IPCAMERA);
        host.setAddress("");
        host.setiConnType(TDEnumeration.ConnType.P2P.getValue());
        host.setStrDevTypeCaption(TDEnumeration.ConnType.P2P.getName());
        host.setStrOwnerId(com.mobile.commonlibrary.common.common.AppMacro.APP_DEVICE_ID);
        host.setiPort(3000);

        // isExistHost shows its own toast as well, so a duplicate shows two toasts.
        if (isExistHost(host.getStrId())) {
            T.showShort(this, BCLStringUtils.getString(R.string.adm_device_name_is_already_exist));
            addSuccess = false;
            failedReason = BCLStringUtils.getString(R.string.adm_device_name_is_already_exist);
            BCLLog.e("p2p Add failed：" + failedReason);
            modifyDeviceNameSuccess = false;
            umengParamAddFailed = "Device add - WIFI camera - wireless connection - add failed - create P2PWiFi device - device name already exists - create failed";
            ToResultController(false, failedReason, 4);// 设置UI结果
            return;
        }

        // 未登录任何平台或为分享设备时，作为本地P2P设备添加
        if ((!TDDataSDK.getInstance().isLogin() && !TDDataSDK.getInstance().isALiLogin())
                || "THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED".equals(host.getStrOwnerId())) {
            host.setStrQrcode(host.getStrProductId());//设备序列号
            int iRet = TDDataSDK.getInstance().addLoacalP2PDevcie(host);
            if (iRet == 0) {
                addSuccess = true;
                BCLLog.printActionLog("Wifi camera add", "P2P Successfully added");
                // -1 marks success. Android resource ids are positive, so it cannot clash with the
                // string ids stored in iRet for the failure cases.
                iRet = -1;
            } else if (iRet == -30) {
                T.showShort(this, BCLStringUtils.getString(R.string.adm_device_name_is_already_exist));
                addSuccess = false;
                iRet = R.string.adm_device_name_is_already_exist;
                modifyDeviceNameSuccess = false;
            } else if (iRet == -32) {
                T.showShort(this, BCLStringUtils.getString(R.string.adm_device_name_is_already_exist));
                addSuccess = false;
                iRet = R.string.adm_device_name_is_already_exist;
                modifyDeviceNameSuccess = false;
            } else {
                addSuccess = false;
                modifyDeviceNameSuccess = false;
                T.showShort(this, BCLStringUtils.getString(R.string.adm_device_add_failed));
                iRet = R.string.adm_device_add_failed;
            }
            if (iRet != -1) {
                failedReason = BCLStringUtils.getString(iRet);
                BCLLog.e("P2P Add failed：" + failedReason);
                BCLLog.printActionLog("Wifi camera add", "P2P Add failed：" + failedReason);
                umengParamAddFailed = "Device add - WIFI camera - wireless connection - add failed - create P2PWiFi device - account not logged in - add device failed";
            }
            String errorReason = "";
            if (iRet != -1) {
                errorReason = BCLStringUtils.getString(iRet);
            }
            failedReason = errorReason;
            // A success reports an empty reason.
            ToResultController(addSuccess, errorReason, 4);// 设置UI结果
        } else {
            TDDataSDK.getInstance().addHostById(host, new TDDataSDKLisenter.ListenerEx() {

                @Override
                public void onSuccess(String result) {
                    String errorReason = "";
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int ret = jsonObject.getInt("ret");
                        // Account bind results: 0 added, -10 already bound by another user (named
                        // when the reply has an owner caption), -22 not registered, 1005 not
                        // supported. Any other code is a general failure.
                        if (ret == 0) {
                            addSuccess = true;
                        } else if (ret == -10) {
                            //设备已被其它用户添加
                            String caption = jsonObject.getJSONObject("content").getString("ownerCaption");
                            if (TextUtils.isEmpty(caption)) {
                                errorReason = BCLStringUtils.getString(R.string.adm_device_has_bind_tip);
                            } else {
                                // Example: with parts "A", "B" and "C" and owner "Ann", the format
                                // "%s %s %s%s" gives "A Ann BC".
                                errorReason = BCLStringUtils.format("%s %s %s%s", BCLStringUtils.getString(R.string.adm_device_notaddtwice_one),
                                        caption,
                                        BCLStringUtils.getString(R.string.adm_device_notaddtwice_two),
                                        BCLStringUtils.getString(R.string.adm_device_notaddtwice_three));

                            }
                            addSuccess = false;
                            modifyDeviceNameSuccess = false;
                        } else if (ret == -22) {
                            errorReason = BCLStringUtils.getString(R.string.adm_device_notregister);
                            addSuccess = false;
                            modifyDeviceNameSuccess = false;
                            T.showShort(WifiConnectDeviceController.this, BCLStringUtils.getString(R.string.adm_device_notregister));
                        } else if (ret == 1005) {
                            T.showShort(WifiConnectDeviceController.this, BCLStringUtils.getString(R.string.adm_addAli_device_bind_window_error_not_support));
                            addSuccess = false;
                            modifyDeviceNameSuccess = false;
                            errorReason = BCLStringUtils.getString(R.string.adm_addAli_device_bind_window_error_not_support);
                        } else {
                            errorReason = BCLStringUtils.getString(R.string.adm_device_add_failed);
                            addSuccess = false;
                            modifyDeviceNameSuccess = false;
                            T.showShort(WifiConnectDeviceController.this, BCLStringUtils.getString(R.string.adm_device_add_failed));
                        }
                        failedReason = errorReason;
                        if (!addSuccess) {
                            BCLLog.e("P2P Add failed：" + failedReason);
                            BCLLog.printActionLog("Wifi camera add", "P2P Add failed：" + failedReason);
                            umengParamAddFailed = "Device add - WIFI camera - wireless connection - add failed - create P2PWiFi device - account logged in - add device failed";
                        } else {
                            BCLLog.printActionLog("Wifi camera add", "P2P Successfully added");
                        }
                        ToResultController(addSuccess, errorReason, 4);// 设置UI结果
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        addSuccess = false;
                        modifyDeviceNameSuccess = false;
                        failedReason = BCLStringUtils.getString(R.string.adm_device_add_failed);
                        BCLLog.e("P2P Add failed：1111" + failedReason);
                        BCLLog.printActionLog("Wifi camera add", "P2P Add failed: json parsing failed，" + e1.getLocalizedMessage());
                        umengParamAddFailed = "Device add - WIFI camera - wireless connection - add failed - create P2PWiFi device - account logged in - add device failed";
                        ToResultController(addSuccess, failedReason, 4);// 设置UI结果

                    }
                }

                @Override
                public void onFailed(int errCode, String msg) {
                    ToastUtils.showShort(msg);
                    addSuccess = false;
                    modifyDeviceNameSuccess = false;
                    failedReason = BCLStringUtils.getString(R.string.adm_device_add_failed);
                    BCLLog.e("P2P Add failed：1111" + failedReason);
                    BCLLog.printActionLog("Wifi camera add", "P2P Add failed：errorCode = " + errCode + ", message = " + msg);
                    umengParamAddFailed = "Add device  - WIFI camera  - wireless connection  - add failed  - create P2PWiFi device  - account logged in  - add device failed";
                    ToResultController(addSuccess, failedReason, 4);// 设置UI结果
                }

                @Override
                public void onFailed(int errCode) {
                    // The SDK's not-in-window code shows its own name as the reason. Other codes
                    // use the general add-failed text.
                    if (errCode == TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getValue()) {
                        failedReason = TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getName();
                        T.showShort(WifiConnectDeviceController.this, TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getName());
                    } else {
                        failedReason = BCLStringUtils.getString(R.string.adm_device_add_failed);
                        T.showShort(WifiConnectDeviceController.this, BCLStringUtils.getString(R.string.adm_device_add_failed));
                    }
                    BCLLog.e("P2P Add failed：" + "errorCode:" + errCode + "cause：" + failedReason);
                    BCLLog.printActionLog("Wifi camera add", "P2P Add failed：errorCode = " + errCode);
                    addSuccess = false;
                    modifyDeviceNameSuccess = false;
                    umengParamAddFailed = "Add device  - WIFI camera  - wireless connection  - add failed  - create P2PWiFi device  - account logged in  - add device failed";
                    ToResultController(addSuccess, failedReason, 4);// 设置UI结果
                }
            });
        }
    }

    private boolean isExistHost(String id) {
        // Scans the SDK's cached host list. A null list or an empty id returns false, and a match
        // shows the already-exists toast before returning true.
        List<Host> hosts = TDDataSDK.getInstance().getHosts();
        if (hosts == null) {
            return false;
        }
        if (id == null || id.equals("")) {
            return false;
        }
        for (Host h : hosts) {
            if (h == null || h.getStrId() == null) {
                continue;
            }
            if (h.getStrId().equals(id)) {
                T.showShort(this, BCLStringUtils.getString(R.string.adm_device_is_already_exist));
                return true;
            }

        }
        return false;
    }

    private void addALIHost(final Host host) {

        // Binds the polled ALI host to the account. Not being logged in, or a shared-owner host,
        // stops polling with failure type 4. A known iotId skips the bind and checks status. A new
        // bind stores iotId and checks status. Some errors try another product key.
        if (!TDDataSDK.getInstance().isALiLogin()
                || "THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED".equals(host.getStrOwnerId())) {

            BCLLog.e("!TDDataSDK.getInstance().isALiLogin() || com.mobile.commonlibrary.common.common.AppMacro.DEFAULT_SHART_HOST_OWNER_ID.equals(host.getStrOwnerId())");
            T.showShort(this, BCLStringUtils.getString(R.string.adm_device_add_failed));
            addSuccess = false;
            modifyDeviceNameSuccess = false;
            failedReason = BCLStringUtils.getString(R.string.adm_device_add_failed);
            if (!TDDataSDK.getInstance().isALiLogin()) {
                BCLLog.printActionLog("Wifi camera add", "Failed to bind the Alibaba device, and will jump to the failure page. reason：Not logged in to Alibaba, type：4");
                umengParamAddFailed = "Add device  - WIFI camera  - wireless connection  - add failed  - add Alibaba device regularly  - not log in to Alibaba  - add failed";
            } else {
                BCLLog.printActionLog("Wifi camera add", "Failed to bind the Alibaba device, and will jump to the failure page. reason：Default OwnerId, type：4");
                umengParamAddFailed = "Device add - WIFI camera - wireless connection - add failure - add Alibaba device regularly - default ownerId - add failure";
            }
            ToResultController(addSuccess, failedReason, 4);
            stopcheckTimer();//停止定时器
            return;
        }

        // Kept as the field host, because createALIEasyDevice matches the device list against its
        // product key and device name.
        this.host = host;
        // Once bound, later ticks only check status and do not bind again.
        if (!TextUtils.isEmpty(iotId)) {//iotId 已经存在直接添加
            addSuccess = true;
            BCLLog.e("tag", "iotid Already exists:" + "!TextUtils.isEmpty(iotId)");
            createALIEasyDevice(iotId);
            return;
        }

        //根据序列号设置设备类型，下发给sdk
        host.setProductType(ADModelIconManager.getInstance().getDeviceTypeByDeviceSN(host.getStrId()));
        if (!TextUtils.isEmpty(userCustomDeviceName)) {
            host.setStrCaption(userCustomDeviceName);
        }

        TDDataSDK.getInstance().addAliWifiHostById(host, new TDDataSDKLisenter.ListenerEx() {
            @Override
            public void onSuccess(String result) {
                BCLLog.e("Bind Alibaba device successfully：" + result);
                BCLLog.printActionLog("Wifi camera add", "Bind Alibaba device successfully：" + result);
                // An empty reply only records a reason. The next tick binds again.
                if (!TextUtils.isEmpty(result)) {

                    iotId = result;

                    addSuccess = true;

                    createALIEasyDevice(result);
                } else {
                    BCLLog.printActionLog("Wifi camera add", "Failed to bind Alibaba device，iotid Is empty");
                    failedReason = BCLStringUtils.getString(R.string.adm_wifiipc_add_failed_iot_null);
                }

            }

            @Override
            public void onFailed(int errorCode, String message) {
                BCLLog.e("addALIHost", "Failed to bind Alibaba device：" + "errorCode" + errorCode + "message:" + message);
                BCLLog.e("Wifi camera add", "Failed to bind Alibaba device：" + "errorCode" + errorCode + "message:" + message);
                BCLLog.printActionLog("Wifi camera add", "Failed to bind Alibaba device：" + "errorCode" + errorCode + "message:" + message);
                addSuccess = false;
                modifyDeviceNameSuccess = false;
                String msg = message;
                if (msg == null || msg.equals("")) {
                    msg = BCLStringUtils.getString(R.string.adm_wifiipc_add_failed_msg_null);
                }
                failedReason = msg + "，errorCode：" + errorCode;
                // Bound by another account: the owner is looked up, and the result page names them
                // when possible.
                if (errorCode == TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER.getValue() ||
                        errorCode == TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER_GUOJI.getValue()) {
                    umengParamAddFailed = "Device add - WIFI camera - wireless connection - add failed - add Alibaba device on time - addHostById - add failed";
                    queryAliBindInfo(host, msg);
                } else if (errorCode == 401) {
                    umengParamAddFailed = "Device add - WIFI camera - wireless connection - add failed - add Alibaba device on time - addHostById - add failed";
                    ToResultController(false, msg, 4);// 设置UI结果
                } else if (errorCode == TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_FIND.getValue() ||
                        errorCode == TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_ONLINE.getValue() ||
                        errorCode == TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_REGISTER.getValue()) {
                    /**
                     * 如果绑定失败，返回设备未找到、不在线或未注册，则替换不同的productKey进行绑定操作
                     */
                    if (host == null) {
                        BCLLog.e("host == null");
                        return;
                    }
                    BCLLog.e("tag", "change  devicePK:" + host.getProductKey());
                    List<ProductKeyInfo> productKeyInfos = AppConfigUtil.getInstance().
                            getProductKeyInfos(host.getDeviceName(), host.getProductKey());
                    if (productKeyInfos == null) {
                        return;
                    }
                    // Picks the first product key for the same device name that is not marked
                    // checked, and binds again with it at once. With no such key, the next tick
                    // tries again with the configured key.
                    for (ProductKeyInfo productKeyInfo : productKeyInfos) {
                        if (productKeyInfo == null) {
                            continue;
                        }
                        if (!TextUtils.equals(host.getDeviceName(), productKeyInfo.getDeviceName())) {
                            BCLLog.e("tag", "host.getDeviceName().equals(productKeyInfo.getDeviceName())");
                            continue;
                        }
                        if (productKeyInfo.isChecked()) {
                            continue;
                        }
                        BCLLog.e("tag", "another  devicePK:" + productKeyInfo.getProductKey());
                        host.setProductKey(productKeyInfo.getProductKey());
                        addALIHost(host);
                        break;
                    }
                }
            }

            @Override
            public void onFailed(int errorCode) {
                addSuccess = false;
                modifyDeviceNameSuccess = false;
                BCLLog.e("Failed to bind Alibaba device：" + "errorCode" + errorCode);
                BCLLog.printActionLog("Wifi camera add", "Failed to bind Alibaba device：" + "errorCode" + errorCode);
                failedReason = BCLStringUtils.getString(R.string.adm_wifiipc_add_failed_msg_null) + "，errorCode：" + errorCode;
                // A device that already exists in the database counts as bound, with its host id
                // used as iotId.
                if (errorCode == TDConstants.TDMessageCode.TD_ALI_DEVICE_ERROR_DB_EXIST.getValue()) {
                    iotId = host.getStrId();
                    addSuccess = true;
                    createALIEasyDevice(iotId);
                    return;
                } else if (errorCode == TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER.getValue() ||
                        errorCode == TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER_GUOJI.getValue()) {
                    umengParamAddFailed = "Device add - WIFI camera - wireless connection - add failed - add Alibaba device on time - addHostById - add failed";
                    queryAliBindInfo(host, failedReason);
                } else if (errorCode == 401) {
                    umengParamAddFailed = "Device add - WIFI camera - wireless connection - add failed - add Alibaba device on time - addHostById - add failed";
                    ToResultController(false, failedReason, 4);// 设置UI结果
                }
            }

        });
    }

    private void addP2PProHost(Host host) {
        // P2PPro version of addALIHost. It needs an account login, binds once and keeps deviceSn,
        // then only checks status on later ticks. A ret of -10 or 1005 ends the flow, and other
        // codes wait for the next tick.
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        if (!TDDataSDK.getInstance().isLogin() || "THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED".equals(host.getStrOwnerId())) {
            BCLLog.e("!TDDataSDK.getInstance().isLogin() || com.mobile.commonlibrary.common.common.AppMacro.DEFAULT_SHART_HOST_OWNER_ID.equals(host.getStrOwnerId())");
            T.showShort(this, BCLStringUtils.getString(R.string.adm_device_add_failed));
            addSuccess = false;
            modifyDeviceNameSuccess = false;
            failedReason = BCLStringUtils.getString(R.string.adm_device_add_failed);
            if (!TDDataSDK.getInstance().isLogin()) {
                // Not logged in
                BCLLog.printActionLog("Wifi camera add", "Failed to bind the P2PPro device, and will jump to the failure page. reason：Not logged in to P2PPro, type：4");
                umengParamAddFailed = "Add device  - WIFI camera  - wireless connection  - add failed  - add Alibaba device regularly  - not log in to P2PPro  - add failed";
            } else {
                // Default OwnerId
                BCLLog.printActionLog("Wifi camera add", "Failed to bind the P2PPro device, and will jump to the failure page. reason：Default OwnerId, type：4");
                umengParamAddFailed = "Device add - WIFI camera - wireless connection - add failure - add P2PPro device regularly - default ownerId - add failure";
            }
            ToResultController(false, failedReason, 4);
            stopcheckTimer();
            return;
        }
        this.host = host;
        if (!TextUtils.isEmpty(deviceSn)) {
            addSuccess = true;
            BCLLog.e("tag", "deviceSn P2PPro exists:!TextUtils.isEmpty(deviceSn)");
            createP2PProEasyDevice(deviceSn);
        } else {
            host.setProductType(ADModelIconManager.getInstance().getDeviceTypeByDeviceSN(host.getStrId()));
            if (!TextUtils.isEmpty(userCustomDeviceName)) {
                host.setStrCaption(userCustomDeviceName);
            }
            TDDataSDK.getInstance().addAliWifiHostById(host, new TDDataSDKLisenter.ListenerEx() {
                @Override
                public void onSuccess(String response) {
                    BCLLog.e("Bind P2PPro device successfully：" + response);
                    BCLLog.printActionLog("Wifi camera add", "Bind P2PPro device successfully：" + response);
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int ret = jsonObject.optInt("ret");
                            // A ret of 0 keeps the host id as deviceSn, and the status query
                            // starts.
                            if (ret == 0) {
                                if (host != null) {
                                    deviceSn = host.getStrId();
                                }
                                addSuccess = true;
                                createP2PProEasyDevice(deviceSn);
                            } else if (ret == -10) { // Already bound
                                String errorMessage = BCLStringUtils.getString(R.string.adm_device_has_bind_tip);
                                JSONObject json = jsonObject.optJSONObject("content");
                                String ownerCaption = "";
                                if (json != null) {
                                    ownerCaption = json.optString("ownerCaption");
                                }
                                if (!TextUtils.isEmpty(ownerCaption)) {
                                    errorMessage = BCLStringUtils.format("%s %s %s%s", getResources().getString(R.string.adm_device_notaddtwice_one),
                                            ownerCaption, getResources().getString(R.string.adm_device_notaddtwice_two), getResources().getString(R.string.adm_device_notaddtwice_three));
                                }
                                ToResultController(false, errorMessage, 4);
                                addSuccess = false;
                                modifyDeviceNameSuccess = false;
                            } else if (ret == 1005) {
                                String errorMessage = BCLStringUtils.format(BCLStringUtils.getString(R.string.adm_addAli_device_bind_window_error_not_support));
                                // 1005 is also passed on as the failure type for this result.
                                ToResultController(false, errorMessage, 1005);
                                addSuccess = false;
                                modifyDeviceNameSuccess = false;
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
                public void onFailed(int errorCode, String errorMsg) {
                    BCLLog.e("tag", "Failed to bind Alibaba device：errorCode" + errorCode + "message:" + errorMsg);
                    BCLLog.printActionLog("Wifi camera add", "Failed to bind Alibaba device：errorCode" + errorCode + "message:" + errorMsg);
                    addSuccess = false;
                    modifyDeviceNameSuccess = false;
                    if (errorMsg == null || errorMsg.equals("")) {
                        errorMsg = BCLStringUtils.getString(R.string.adm_wifiipc_add_failed_msg_null);
                    }
                    failedReason = errorMsg + "，errorCode：" + errorCode;
                    if (errorCode == TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER.getValue() || errorCode == TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER_GUOJI.getValue()) { // Bound by another account
                        umengParamAddFailed = "Device add - WIFI camera - wireless connection - add failed - add Alibaba device on time - addHostById - add failed";
                        queryAliBindInfo(host, errorMsg);
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    addSuccess = false;
                    modifyDeviceNameSuccess = false;
                    BCLLog.e("Failed to bind Alibaba device：errorCode" + errorCode);
                    BCLLog.printActionLog("Wifi camera add", "Failed to bind Alibaba device：errorCode" + errorCode);
                    failedReason = BCLStringUtils.getString(R.string.adm_wifiipc_add_failed_msg_null) + "，errorCode：" + errorCode;
                    // A device already in the database is handed to the ALI status query, with the
                    // host id as iotId.
                    if (errorCode == TDConstants.TDMessageCode.TD_ALI_DEVICE_ERROR_DB_EXIST.getValue()) {
                        iotId = host.getStrId();
                        addSuccess = true;
                        createALIEasyDevice(iotId);
                    } else if (errorCode == TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER.getValue() || errorCode == TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER_GUOJI.getValue()) { // Bound by another account
                        umengParamAddFailed = "Device add - WIFI camera - wireless connection - add failed - add Alibaba device on time - addHostById - add failed";
                        queryAliBindInfo(host, failedReason);
                    } else if (errorCode == 401) {
                        umengParamAddFailed = "Device add - WIFI camera - wireless connection - add failed - add Alibaba device on time - addHostById - add failed";
                        ToResultController(false, failedReason, 4);
                    }
                }
            });
        }
    }

    /**
     * Check device status
     */
    private void checkDeviceStatus() {
        // Queries the cloud online status of the device for the log only. The result does not
        // change the flow. The device name is the serial plus random, unless random is "00000",
        // encrypted by the SDK.
        if (!checkDeviceStatusFinished) return;
        AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
        if (areaConfig == null) {
            BCLLog.e("areaConfig == null");
            return;
        }
        String SN = strAPSSID.replace("TAP", "");
        String deviceName = SN;
        if (random != null && !random.equals("00000")) {
            deviceName += random;
        }
        deviceName = TDDataSDK.getInstance().encryPt(deviceName);
        // Uses the same product-key lookup as createALIWifiDevice, so both describe the same cloud
        // device.
        String pk = AppConfigUtil.getInstance().getProductKeyByDeviceType(deviceName, deviceType, isNewQrcode, isBarcodeReplace);
        BCLLog.d("ConfigureDevice", "Start calling p2p web to get the online status of the device，dn=" + deviceName + ", pk=" + pk);
        BCLLog.printActionLog("Wifi camera add", "Start calling p2p web to get the online status of the device，dn=" + deviceName + ", pk=" + pk);
        String realCode = "";
        if (!TextUtils.isEmpty(areaConfig.getRealCode())) {
            realCode = areaConfig.getRealCode();
        }
        TDDataSDK.getInstance().getDevStatusWithAreaCode(realCode, deviceName, pk, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String response) {
                checkDeviceStatusFinished = true;
                BCLLog.printActionLog("Wifi camera add", "Call p2p web to obtain the online status of the device：" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int ret = jsonObject.optInt("ret");
                    if (ret == 0) {
                        JSONObject content = jsonObject.optJSONObject("content");
                        if (content == null) return;
                        int status = content.optInt("status");
                        if (status == 1) {
                            BCLLog.printActionLog("Wifi camera add", "Call p2p web to obtain the device online status result：on line");
                        }else {
                            BCLLog.printActionLog("Wifi camera add", "Call p2p web to obtain the device online status result：off-line");
                        }
                    } else {
                        BCLLog.printActionLog("Wifi camera add", "Error calling p2p web to obtain the online status of the device，ret：" + ret);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BCLLog.printActionLog("Wifi camera add", "Error calling p2p web to obtain the online status of the device，Exception：" + e.getMessage());
                }

            }

            @Override
            public void onFailed(int errorCode) {
                checkDeviceStatusFinished = true;
                BCLLog.printActionLog("Wifi camera add", "Error calling p2p web to obtain the online status of the device：" + errorCode);
            }
        });
    }

    /**
     * add host
     */
    private void createALIWifiDevice(String SN, String user, String psd) {
        // One ALI poll tick. After 54 ticks (about 108 s at 2 s) polling ends, as a success if
        // already bound. Example: serial "ABC" with random "12345" is bound under
        // encryPt("ABC12345"). With random "00000" it is bound under encryPt("ABC").
        if (_tryCount >= 54) {
            BCLLog.printActionLog("Wifi camera add", "_tryCount >= 30，Add timeout, will jump to the failure page, reason：" + failedReason + "，connType = " + connType + ", addSuccess = " + addSuccess);
            stopcheckTimer();
            if (addSuccess) {
                CheckSuccess = true;
                BCLLog.printActionLog("Wifi camera add", "Bind successfully, jump directly to the device list");
                ToResultController(CheckSuccess, failedReason, 4);
            } else {
                BCLLog.e("_tryCount >= 30:Add timeout, enter failure interface: reason：" + failedReason);
                BCLLog.printActionLog("Wifi camera add", "_tryCount >= 30:Add timeout, enter failure interface: reason：" + failedReason);
                failedReason = failedReason + ",connType:" + connType;
                umengParamAddFailed = "Add device - WIFI camera - wireless connection - add failure - add Alibaba device regularly - more than 30 times";
                ToResultController(false, failedReason, 4);
            }
            return;
        }
        _tryCount++;
        Host host = new Host();
        host.setStrId(SN);
        host.setStrCaption(SN);
        host.setStrProductId(SN);
        host.setiChannelCount(1);
        host.setUsername(user);
        host.setPassword(psd);
        host.setiDevTypeId(AppMacro.DEV_IPCAMERA);
        host.setAddress("");
        host.setServerId("");
        host.setiConnType(TDEnumeration.ConnType.ALI.getValue());
        host.setStrDevTypeCaption(TDEnumeration.ConnType.ALI.getName());
        String deviceName = SN;
        if (!random.equals("00000")) {
            deviceName += random;
        }
        deviceName = TDDataSDK.getInstance().encryPt(deviceName);
        host.setDeviceName(deviceName); // set up the encrypted device name DN
        host.setProductKey(AppConfigUtil.getInstance().getProductKeyByDeviceType(deviceName, deviceType, isNewQrcode, isBarcodeReplace));
        host.setStrOwnerId(com.mobile.commonlibrary.common.common.AppMacro.APP_DEVICE_ID);
        host.setiPort(3000);

        BCLLog.printActionLog("Wifi camera add", "Create Alibaba devices，PK = " + host.getProductKey() + ", DN = " + deviceName + " , SN =" + SN + ", u = " + user + ", p = " + TDDataSDK.getInstance().getAesEncrypt(psd));
        // If the phone is still on the camera hotspot, it leaves it and clears the binding so the
        // bind call reaches the cloud.
        if (WifiSupportUtil.getWIFIName(this).equals(strAPSSID)) {
            BCLLog.printActionLog("Wifi camera add", "It is detected that the camera's WIFI is still connected, and the wifi is ready to be disconnected");
            WifiSupportUtil.disConnectWifi(this, strAPSSID);
            connectivityManager.bindProcessToNetwork(null);
        }
        // Reloads the product-key list before each bind attempt.
        AppConfigUtil.getInstance().setProductKeyInfos();
        addALIHost(host);
    }

    /**
     * add host
     */
    private void createP2PProWifiDevice(String SN, String user, String psd) {
        // The default reason is the timeout text, so the timeout branch reports it unless a bind
        // error replaced it. Unlike ALI, the host id here is the plain serial plus random, while
        // the device name is encrypted.
        failedReason = getResources().getString(R.string.adm_timeout);
        if (_tryCount >= 54) {
            BCLLog.printActionLog("Wifi camera add", "_tryCount >= 30，Add timeout, will jump to the failure page, reason：" + failedReason + "，connType = " + connType + ", addSuccess = " + addSuccess);
            stopcheckTimer();
            if (addSuccess) {
                CheckSuccess = true;
                BCLLog.printActionLog("Wifi camera add", "Bind successfully, jump directly to the device list");
                ToResultController(CheckSuccess, failedReason, 4);
            } else {
                BCLLog.e("_tryCount >= 30:Add timeout, enter failure interface: reason：" + failedReason);
                BCLLog.printActionLog("Wifi camera add", "_tryCount >= 30:Add timeout, enter failure interface: reason：" + failedReason);
                failedReason = failedReason + ",connType:" + connType;
                umengParamAddFailed = "Add device - WIFI camera - wireless connection - add failure - add Alibaba device regularly - more than 30 times";
                ToResultController(false, failedReason, 4);
            }
            return;
        }
        _tryCount++;
        Host host = new Host();

        String deviceName = SN;
        if (!random.equals("00000")) {
            deviceName = SN + random;
        }
        host.setStrId(deviceName);
        host.setStrCaption(SN);
        host.setStrProductId(SN);
        host.setiChannelCount(1);
        host.setUsername(user);
        host.setPassword(psd);
        host.setiDevTypeId(AppMacro.DEV_IPCAMERA);
        host.setAddress("");
        host.setServerId("");
        host.setiConnType(TDEnumeration.ConnType.P2PPRO.getValue());
        host.setStrDevTypeCaption(TDEnumeration.ConnType.P2PPRO.getName());
        deviceName = SN;
        if (!random.equals("00000")) {
            deviceName += random;
        }
        deviceName = TDDataSDK.getInstance().encryPt(deviceName);
        host.setDeviceName(deviceName); // Set the encrypted device name DN
        host.setStrOwnerId(com.mobile.commonlibrary.common.common.AppMacro.APP_DEVICE_ID);
        host.setiPort(3000);

        BCLLog.printActionLog("Wifi camera add", "Create p2ppro devices, DN = " + deviceName + " , SN =" + SN + ", u = " + user + ", p = " + TDDataSDK.getInstance().getAesEncrypt(psd));
        if (WifiSupportUtil.getWIFIName(this).equals(strAPSSID)) {
            BCLLog.printActionLog("Wifi camera add", "It is detected that the camera's WIFI is still connected, and the wifi is ready to be disconnected");
            WifiSupportUtil.disConnectWifi(this, strAPSSID);
            connectivityManager.bindProcessToNetwork(null);
        }

        addP2PProHost(host);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus loss can mean another window came to the front. Outside the cases below,
        // HideActivity is started on top.
        super.onWindowFocusChanged(hasFocus);
        BCLLog.d("ConfigureDevice", "onWindowFocusChanged...hasFocus = " + hasFocus);
        if (!hasFocus) {
            // The Android Q request path is left alone.
            if (autoConnectWifiAndroidQ && !manualConnectWifi) {
                BCLLog.printActionLog("Wifi camera add", "onWindowFocusChanged，autoConnectWifiAndroidQ = " + autoConnectWifiAndroidQ + "，manualConnectWifi = " + manualConnectWifi);
                return;
            }
            // The controller's own dialogs and the Home/Recents flag consume the event, and the
            // flag is cleared so it counts once.
            if ((wantToJoinDialog != null && wantToJoinDialog.isShowing())
                    || (needToJoinDialog != null && needToJoinDialog.isShowing())
                    || (backDialog != null && backDialog.isShowing())) {
                BCLLog.e("ConfigureDevice", "onWindowFocusChanged: Interception failed");
                return;
            }
            if (isSystemKeys) {
                isSystemKeys = false;
                return;
            }
            // HideActivity opens when the phone is on the hotspot or when the system Wi-Fi
            // settings were not opened by autoConnectWifi.
            if (WifiSupportUtil.getWIFIName(this).equals(strAPSSID) || !isWifiDialog) {
                isWifiDialog = false;
                startActivity(new Intent(this, HideActivity.class));
                BCLLog.e("ConfigureDevice", "onWindowFocusChanged: Intercept pop-up window" + System.currentTimeMillis());
            }
        }
    }

    /**
     * Query binding information
     */
    private void queryAliBindInfo(Host host, String errMsg) {
        // Looks up who owns a device bound by another account, using the AES-encrypted device name
        // and product key and the area code. Any missing input or a failed query ends with the
        // original message.
        if (host == null) {
            BCLLog.e("mContext == null || host == null");
            ToResultController(false, errMsg, 4);
            return;
        }
        AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
        if (areaConfig == null) {
            BCLLog.e("areaConfig == null");
            ToResultController(false, errMsg, 4);
            return;
        }
        String DeviceName = host.getDeviceName();
        String ProductKey = host.getProductKey();
        if (TextUtils.isEmpty(DeviceName) || TextUtils.isEmpty(ProductKey)) {
            BCLLog.e("TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(productKey)");
            ToResultController(false, errMsg, 4);
            return;
        }
        DeviceName = TDDataSDK.getInstance().getAesEncrypt(DeviceName);
        ProductKey = TDDataSDK.getInstance().getAesEncrypt(ProductKey);
        TDDataSDK.getInstance().getOwnerByDn(DeviceName, ProductKey, areaConfig.getRealCode(), new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String ownerCaption) {
                BCLLog.e("queryAliBindInfo：ownerCaption" + ownerCaption);
                String errorMessage;
                // An owner caption that is empty or the text "null" uses the generic already-bound
                // message.
                if (TextUtils.isEmpty(ownerCaption) || ownerCaption.equals("null")) {
                    errorMessage = BCLStringUtils.getString(R.string.adm_device_has_bind_tip);
                } else {
                    errorMessage = BCLStringUtils.format("%s %s %s%s", BCLStringUtils.getString(R.string.adm_device_notaddtwice_one),
                            ownerCaption, BCLStringUtils.getString(R.string.adm_device_notaddtwice_two), BCLStringUtils.getString(R.string.adm_device_notaddtwice_three));
                }
                ToResultController(false, errorMessage, 4);
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.e("queryAliBindInfo：onFailed:" + errorCode);
                ToResultController(false, errMsg, 4);
            }
        });
    }

    private void startAutoTimer() {
        // Starts the 2 s hotspot search. Ticks run on the Timer thread and call autoConnectWifi.
        // It does nothing once the hotspot is joined. Callers stop the old timer first, because
        // the task is reused while it is non-null.
        BCLLog.e("startAutoTimer()...Enable timer to automatically connect to WiFi");
        BCLLog.a("Wifi camera add", "startAutoTimer()...Enable timer to automatically connect to WiFi");
        if (connectSuccess) {
            return;
        }
        // A new search may connect again, and the stage goes back to scanning.
        isConnectWifi = false;
        starConnect = false;
        if (autoTask == null) {
            autoTask = new TimerTask() {
                @Override
                public void run() {
                    startScanDeviceWifi = true;
                    autoConnectWifi();
                }
            };
        }

        if (autoTimer == null) {
            autoTimer = new Timer();
        }
        autoTimer.schedule(autoTask, 0, 2000);
        //android 9使用，主动发送扫描动作
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From Android 9 a scan is requested at once. The flag is cleared so the Q connect
            // path waits for this scan's results.
            wifiScanResultUpdated = false;
            boolean scanSuccess = WifiSupportUtil.startScan(this);
            BCLLog.i("scanSuccess = " + scanSuccess);
            BCLLog.a("Wifi camera add", "scanSuccess = " + scanSuccess);
        }
    }

    private void stopAutoTimer() {
        BCLLog.d("ConfigureDevice", "stopAutoTimer()");
        BCLLog.a("Wifi camera add", "stopAutoTimer()...Turn off timer for automatically connecting to WiFi");
        if (autoTask != null) {
            autoTask.cancel();
            autoTask = null;
        }
        if (autoTimer != null) {
            autoTimer.cancel();
            autoTimer = null;
        }
        // Stopping also clears the connect-issued flag and the tick count, so a restart begins
        // fresh.
        isConnectWifi = false;
        autoNum = 0;
    }

    private void autoConnectWifi() {
        // One search tick. An open leave dialog pauses it. Manual mode stops the timer and opens
        // the system Wi-Fi settings, or continues if already on the hotspot. Automatic mode tries
        // to connect and gives up after 15 ticks.
        BCLLog.e("ConfigureDevice", "autoConnectWifi");
        BCLLog.a("Wifi camera add", "autoConnectWifi()");
        if (backDialog != null && backDialog.isShowing()) {
            BCLLog.e("backDialog != null && backDialog.isShowing()");
            return;
        }
        if (manualConnectWifi) {
            BCLLog.e("Foreign APP operation");
            BCLLog.a("Wifi camera add", "International app manually operates Wifi");
            stopAutoTimer();
            String wifiName = WifiSupportUtil.getWIFIName(this);
            // getWIFIName is compared without quotes here, as it is in onActivityResult and
            // retryConnectDevice.
            if (wifiName.equals(strAPSSID)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onChooseDeviceWifiSuccess();
                    }
                });
            } else {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                // isWifiDialog marks that the settings were opened on purpose, so
                // onWindowFocusChanged does not cover them.
                startActivityForResult(intent, 201);
                isWifiDialog = true;
            }
            return;
        }
        connectDeviceWifi();
        autoNum++;
        BCLLog.e("tag", "AutoConnectWifi: auto connect wifi mode ");
        // The 16th tick stops the search, releases any Android Q request and offers the retry
        // dialog on the UI thread.
        if (autoNum > 15) {
            BCLLog.e("autoNum > 10 && autoDialog != null");
            BCLLog.a("Wifi camera add", "The timer that automatically connects to wifi is executed more than 10 times");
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

    private void connectDeviceWifi() {
        // Connects only when the hotspot is in the scan results. Android 9 and later use the scan
        // list, and older versions use isEffective.
        boolean existInScanList;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            existInScanList = WifiSupportUtil.isExistInScanList(strAPSSID, this);
        } else {
            existInScanList = WifiSupportUtil.isEffective(strAPSSID, this);
        }
        BCLLog.a("Wifi camera add", "Whether the device hotspot is included in the scan list：" + existInScanList + "，wifi list：" + WifiSupportUtil.getWifiScanResultString(this));
        if (!existInScanList) {
            BCLLog.i("existInScanList == false");
            BCLLog.a("Wifi camera add", "existInScanList == false");
            return;
        }

        // After one connect request, later ticks only wait. The CONNECTED broadcast or onAvailable
        // moves the flow on.
        if (isConnectWifi) {
            BCLLog.i("isConnectWifi == true");
            BCLLog.a("Wifi camera add", "isConnectWifi == true");
            return;
        }

        // The Android Q path waits until a scan has finished since the timer started, then issues
        // the network request.
        if (autoConnectWifiAndroidQ) {
            //Android 10，需要先监听一下wifi的扫描结果状态，准备好之后再去连接wifi
            if (!wifiScanResultUpdated) {
                BCLLog.i("wifiScanResultUpdated == false");
                BCLLog.a("Wifi camera add", "wifiScanResultUpdated == false");
                return;
            }
            connectWifiAndroidQ(strAPSSID, strAPPwd);
        } else {
            //其他版本系统，直接使用传统方式连接wifi
            WifiSupportUtil.connectWifiApByNameAndPwd(this, strAPSSID, strAPPwd, callBackWifi);
        }
        BCLLog.i("Start connecting device hotspots");
        BCLLog.a("Wifi camera add", "Search for device hotspots and start connecting device hotspots。");
        // Marks the request as sent and moves the bar to the connecting stage.
        isConnectWifi = true;
        starConnect = true;
    }

    /**
     * 接Android 10以及以上版本的wifi的方式连接热点
     */
    private void connectWifiAndroidQ(String ssid, String pwd) {
        // Requests the hotspot by SSID and WPA2 passphrase with WifiNetworkSpecifier. Android
        // shows its own approval dialog for such requests.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 匹配 Wi-Fi
            WifiNetworkSpecifier.Builder specifierBuilder = new WifiNetworkSpecifier.Builder();
            specifierBuilder.setSsid(ssid);
            specifierBuilder.setWpa2Passphrase(pwd);
            WifiNetworkSpecifier wifiNetworkSpecifier = specifierBuilder.build();     // 匹配 Wi-Fi 网络请求
            NetworkRequest.Builder networkRequestBuilder = new NetworkRequest.Builder();
            networkRequestBuilder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            // Network requests include the INTERNET capability by default. Removing it lets a
            // hotspot without internet match.
            networkRequestBuilder.removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            networkRequestBuilder.setNetworkSpecifier(wifiNetworkSpecifier);
            NetworkRequest networkRequest = networkRequestBuilder.build();      // 定义网络状态回调
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    BCLLog.i("requestNetwork...onAvailable, connectSuccess = " + connectSuccess);
                    BCLLog.a("Wifi camera add", "requestNetwork...onAvailable, connectSuccess = " + connectSuccess);
                    if (connectivityManager != null) {
                        // Binding routes this process's traffic over the hotspot, so login can
                        // reach the device. It happens even on a repeat onAvailable.
                        connectivityManager.bindProcessToNetwork(network);    //强制APP与连接的wifi通信
                    }
                    // onAvailable can fire again after a reconnect. Only the first one moves the
                    // flow on.
                    if (connectSuccess) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onChooseDeviceWifiSuccess();     //Android 10 请求连接热点回包，进入下一步操作
                        }
                    });
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    BCLLog.i("requestNetwork...onUnavailable");
                    BCLLog.a("Wifi camera add", "requestNetwork...onUnavailable");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showRetryAutoConnectWifiDialog();
                        }
                    });
                }
            };
            // The request stays active until disConnectWifiAndroidQ unregisters networkCallback.
            connectivityManager.requestNetwork(networkRequest, networkCallback);
        }
    }

    private void disConnectWifiAndroidQ() {
        // Unregistering the callback releases the request. The binding is then cleared so traffic
        // goes back to the default network.
        if (connectivityManager != null && networkCallback != null) {
            BCLLog.a("Wifi camera add", "disConnectWifiAndroidQ");
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
            connectivityManager.bindProcessToNetwork(null);
        }
    }

    private void showRetryAutoConnectWifiDialog() {
        // The dialog is not shown on a finishing screen.
        if (isFinishing()) {
            return;
        }
        // On the third failure the failure is recorded and uploaded with the current progress, and
        // the user is switched to manual connection.
        if (autoConnectDeviceWifiRetryCount >= 3) {
            BCLLog.e("ConfigureDevice", "Automatically connect wifi and retry more than 3 times, and will jump to the failed page");
            umengParamAddFailed = "Device add - WIFI camera - wireless connection - add failure - connect device hotspot - connect failure";
            StatisticManager.getInstance().onEvent(this, "DM_Wifi_connect_device_fail", umengParamAddFailed);
            String barCodeSN = strDevSSID.replace("TAP", "");
            String failedSN = barCodeSN + random;
            saveFailedSN(failedSN);
            String actionLog = "wifi add," + failedSN + getKernelVersionForUploadLog();
            TDLogManager.getInstance().uploadAuthActionLogWithHostType(getApplicationContext(), false, progers + "", "", connType, actionLog);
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
                    BCLLog.a("Wifi camera add", "Unable to connect to the device hotspot pop-up, click Retry");
                    // Retry counts one more attempt and restarts the search from 0 % with a new
                    // timer.
                    autoConnectDeviceWifiRetryCount++;
                    autoNum = 0;
                    progers = 0;
                    stopAutoTimer();
                    isConnectWifi = false;
                    startAutoTimer();
                }

                @Override
                public void onCancel() {
                    BCLLog.a("Wifi camera add", "Unable to connect to the device hotspot pop-up, click Cancel");
                    destory();
                }
            }, "", BCLStringUtils.getString(R.string.adm_add_wifi_no_ssid_tip),
                    BCLStringUtils.getString(R.string.adm_local_setting_cancel), BCLStringUtils.getString(R.string.adm_smart_camera_btn_retry));
        }
        retryAutoConnectWifiDialog.show();
        BCLLog.a("Wifi camera add", "Unable to connect to the hot box of the device, display the box");
    }

    /**
     * 展示命名设备的Dialog
     */
    private void showADMWifiModifyDeviceNameView() {
        // Shown only for ALI and P2PPro devices, when the dialog is not already visible, the user
        // has not chosen set later, and no name was entered.
        if (connType == TDEnumeration.ConnType.ALI.getValue() || connType == TDEnumeration.ConnType.P2PPRO.getValue()) {
            if (admWifiModifyDeviceNameView != null && !admWifiModifyDeviceNameView.isShowing()) {
                // 不是“稍后设置” + 用户没有自定义命名
                if (!isUserSelectSetLater && TextUtils.isEmpty(userCustomDeviceName)) {
                    admWifiModifyDeviceNameView.show();
                    admWifiModifyDeviceNameView.setDeviceConnectProgress(progers);
                }
            }
        }
    }

    private void loginDevice() {
        // P2PPro version of loginAli: log out, log in again with the saved account, then restart
        // the check timer for connType. A failure or 10 s without a reply sets progress to 49 and
        // ends with failure type 5.
        BCLLog.printActionLog("Wifi camera add", "Ready to log in to Alibaba or p2ppro");
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                User user = LoginUtils.getUserInfo(WifiConnectDeviceController.this);
                if (null != user && null != user.getPassword() && !"".equals(user.getPassword())) {
                    String imei = SystemUtil.getIMEINormale(getApplication());
                    UserManager.getInstance().logOutUser(imei, user.getStrId(), new TDLogoutCallback() {

                        @Override
                        public void onLogoutSuccess() {
                            UserProvider userProvider = (UserProvider) ARouter.getInstance().build("/usermodule/userservice").navigation();

                            if (userProvider == null) {
                                emitter.onError(new Throwable("userProvider == null"));
                                return;
                            }

                            BCLLog.printActionLog("Wifi camera add", "Call login, enter parameters u:" + user.getPhoneNum());

                            userProvider.loginPT(user.getPhoneNum(), user.getPassword(), new UserProvider.LoginListener() {

                                @Override
                                public void onSuccess(String buf) {
                                    BCLLog.e("Login succeeded");
                                    BCLLog.printActionLog("Wifi camera add", "Login succeeded, exit parameter buf:" + buf);
                                    if (null != emitter && !emitter.isDisposed()) {
                                        emitter.onNext(true);
                                        emitter.onComplete();
                                    }
                                }

                                @Override
                                public void onFailed(String msg) {
                                    if (null != user) {
                                        user.setPassword("");
                                        user.setUserName("");
                                        user.setTuyaKey("");
                                        user.setTuyaPwd("");
                                        user.setLogout(true);
                                        user.setTDLogin(false);
                                    }

                                    LoginUtils.saveUserInfo(WifiConnectDeviceController.this, user);
                                    BCLLog.e("Login failed");
                                    BCLLog.printActionLog("Wifi camera add", "Login failed, exit parameter message:" + msg);
                                    if (null != emitter && !emitter.isDisposed()) {
                                        emitter.onError(new Throwable(BCLStringUtils.getString(R.string.adm_addAli_device_bind_token_error)));
                                        emitter.onComplete();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onLogoutFailed(int errorCode, String errorMsg) {
                            BCLLog.printActionLog("Wifi camera add", "Login failed，var1:" + errorCode + ", var2:" + errorMsg);
                            emitter.onError(new Throwable(BCLStringUtils.getString(R.string.adm_addAli_device_bind_token_error)));
                        }
                    });
                }

            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .timeout(10 * 1000L, TimeUnit.MILLISECONDS)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // A successful login returns to the polling method for the current
                        // connection type.
                        if(connType == TDEnumeration.ConnType.ALI.getValue()){
                            startCheckAliTimer();
                        }else {
                            startCheckP2PProTimer();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        progers = 49;
                        ToResultController(false, "", 5);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private class DeviceStatusBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Login events for the local host. An online event removes this receiver, stops the
            // login and search timers and continues configuration. A not-activated event activates
            // the device. A wrong password switches later logins to strAPPwd. Other events only
            // set the failure label.
            String strAction = intent.getAction();
            if (null == strAction) {
                return;
            }
            if ("dranonix.intent.action.DEVICE_MESSAGE".equals(strAction)) {
                String strDev = intent.getStringExtra("deviceId");
                int loginStatus = intent.getIntExtra("event", -100);

                // The event defaults to -100 when the extra is missing, and such a message is
                // ignored.
                if (loginStatus == -100 || null == strDev) {
                    umengParamAddFailed = "Device add - WIFI camera - wireless connection - device login status - abnormal exit";
                    return;
                }
                if (null == host) {
                    umengParamAddFailed = "Device add - WIFI camera - wireless connection - device login status - abnormal exit";
                    return;
                }

                // Events for other devices are ignored. At this stage host has the random id from
                // creatHost.
                if (!strDev.equals(host.getStrId()))
                    return;

                BCLLog.printActionLog("Wifi camera add", "Receive device broadcast");
                if (loginStatus == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                    if (null != deviceStatusBroadcast) {
                        // Removing the receiver makes this event the last one handled, so
                        // configuration starts once.
                        context.unregisterReceiver(deviceStatusBroadcast);
                        deviceStatusBroadcast = null;
                    }
                    if (null != handler)
                        handler.removeMessages(MSG_TIMER_LOGIN);

                    BCLLog.e("DDNS login succeeded and the device is online");
                    BCLLog.printActionLog("Wifi camera add", "Login successful, device online");
                    // stop timers
                    stoploginTimer();
                    stopAutoTimer();
                    loginSuccess = true;
                    // Add-device entries run the resumable steps. Other entries mark steps 1 to 3
                    // done and only send the Wi-Fi settings.
                    if (fromType == AppMacro.SET_WIF_CAMA_FROM_ADD_DEVICE) {
                        startConfigureDevice();
                    } else {
                        step1GetActivationStatus = true;
                        step2ActivateDeviceP2PConfig = true;
                        step3GetDeviceFactoryID = true;
                        setWifiIPCConfig();
                    }
                    // Reads the kernel version in the background for log suffixes.
                    getDeviceVersionInfo();
                } else if (loginStatus == TDConstants.TDDeviceLogonStatus.TDDeviceNotActivation.getValue()) {
                    if (null != deviceStatusBroadcast) {
                        context.unregisterReceiver(deviceStatusBroadcast);
                        deviceStatusBroadcast = null;
                    }
                    if (null != handler)
                        handler.removeMessages(MSG_TIMER_LOGIN);
                    BCLLog.e("DDNS login succeeded, device not activated");
                    BCLLog.printActionLog("Wifi camera add", "Login successful, device not activated");
                    // stop timers
                    stoploginTimer();
                    stopAutoTimer();

                    // try to modify device password
                    startModify = true;
                    // Activation also marks step 1 done on success, so the resumed steps skip the
                    // activation query.
                    modifyPwdToActiveDevice();

                } else if (loginStatus == TDConstants.TDDeviceLogonStatus.TDDeviceLogonPwdError.getValue()) {
                    BCLLog.e("ConfigureDevice", "Login failed, password error");
                    BCLLog.printActionLog("Wifi camera add", "Login failed, password error");
                    // Login keeps retrying on the existing timer. The next attempt uses strAPPwd.
                    hasModifyDevicePwd = true;
                    umengParamAddFailed = "Device add - WIFI camera - wireless connection - device login status - password error";
                } else if (loginStatus == TDConstants.TDDeviceLogonStatus.TDDeviceLogonLock.getValue()) {
                    BCLLog.e("ConfigureDevice", "Login failed, device offline:loginStatus = " + loginStatus + "，Cause The equipment is locked");
                    BCLLog.printActionLog("Wifi camera add", "Login failed, device offline:loginStatus = " + loginStatus + "，Cause The equipment is locked");
                    umengParamAddFailed = "Device add - WIFI camera - wireless connection - device login status - login failed";
                } else {
                    BCLLog.e("ConfigureDevice", "login----failed...loginStatus = " + loginStatus);
                    BCLLog.printActionLog("Wifi camera add", "Login failed, device offline：loginStatus = " + loginStatus);
                    umengParamAddFailed = "Device add - WIFI camera - wireless connection - device login status - login failed";
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(boolean isChecked) {

    }

    @Override
    public void onClickPost(int position) {

    }

    public class WifiBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // check wifi on/off
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                // Turning Wi-Fi off before registration polling ends the flow with failure type 3.
                // Once polling or online has begun, it is ignored.
                if (wifiState == WifiManager.WIFI_STATE_DISABLED) {

                    if (CheckSuccess) {
                        return;
                    }
                    if (startCheck) {
                        return;
                    }
                    ToResultController(false, "", 3);
                }
            }

            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();

                    BCLLog.e("Connect device hotspots：state:" + state);
                    // Only a CONNECTED state is checked. Disconnects are left to the search timer.
                    if (state == NetworkInfo.State.CONNECTED) {
                        BCLLog.e("state == NetworkInfo.State.CONNECTED" + isDealWifiChange);
                        BCLLog.printActionLog("Wifi camera add", "Received wifi connected broadcast，isDealWifiChange = " + isDealWifiChange);
                        String connectssid = wifiInfo.getSSID();
                        BCLLog.e("Device wifi information：ssid" + connectssid + "strDevSSID:" + strDevSSID);
                        BCLLog.printActionLog("Wifi camera add", "Wifi information: current ssid" + connectssid + "，Device SSID:" + strDevSSID);
                        // Android reports the SSID in quotes, so the hotspot name is quoted before
                        // comparing. The first match starts login, and isDealWifiChange and
                        // connectSuccess block repeats.
                        if (connectssid.equals("\"" + strDevSSID + "\"") && !isDealWifiChange) {
                            if (connectSuccess) return;
                            onChooseDeviceWifiSuccess();
                        }
                    }
                }
            }

            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                BCLLog.printActionLog("Wifi camera add", "end of wifi scan, updated = " + intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false));
                // Lets the Android Q connect path go ahead after the scan started by
                // startAutoTimer.
                wifiScanResultUpdated = true;
            }
        }

    }

}
