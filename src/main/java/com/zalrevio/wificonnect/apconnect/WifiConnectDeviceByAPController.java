/*
 * Adds a Wi-Fi camera by joining the camera's own hotspot, logging in to it over that link, and
 * saving it as a local host. Once location permission, location service and Wi-Fi are confirmed,
 * the hotspot is joined in one of three ways: by a two-second timer that scans and connects, by a
 * Android 10+ network request, or by the user through system Wi-Fi settings. All three paths end
 * in onChooseDeviceWifiSuccess. A handler then retries login every 7.5 s until a device-status
 * broadcast for the host's id reports it online. After that the activation check runs, the
 * password is set if the device is not yet activated, and the host and its channels are added
 * before moving to the home screen. Boolean phase flags shared by the callbacks stop steps from
 * repeating. Failures go through FailedToResultController, and destory tears down the timers,
 * receivers and SDK device before finishing.
 */
package com.zalrevio.wificonnect.apconnect;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zalrevio.R;
import com.zalrevio.wificonnect.setting.ActiveResultController;
import com.zalrevio.wificonnect.setting.WifiResetNextController;
import com.zalrevio.wificonnect.setting.constract.WifiSettingDeleget;
import com.zalrevio.wificonnect.setting.dialog.HideActivity;
import com.zalrevio.wificonnect.setting.dialog.WifiDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.WLANInfo;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.basesdk.config.Enum.SubConnType;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.eventbus.HandleConnectionChangeMessage;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.PermissionsUtils;
import com.mobile.commonlibrary.common.utils.StatusBarUtil;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.mobile.commonlibrary.common.utils.WifiSupportUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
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
import io.reactivex.functions.Action;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WIFI相机直连热点 添加流程界面
 */
public class WifiConnectDeviceByAPController extends BaseController implements WifiSettingDeleget.WifiConnectDeleget, WifiSettingDeleget.WifiDialogDeleget {

    //view
    WifiConnectDeviceByAPView mConnectViewWifi;
    //dialog
    private AssAlertDialog manualConnectWifiDialog;
    /**
     * Built once in initChooseWifiErrorDialog with empty button handlers, so it only informs the
     * user after returning from Wi-Fi settings on a different network in manual mode.
     */
    private AssAlertDialog chooseWifiErrorDialog;//连接wifi失败弹窗
    /**
     * Created lazily on the first back press and reused; confirming it runs destory, which
     * finishes the activity.
     */
    private CommomDialog backDialog;
    /**
     * Created lazily the first time automatic hotspot joining gives up, then reused; OK restarts
     * the timers and Cancel ends the flow.
     */
    private AssAlertDialog retryAutoConnectWifiDialog;
    /**
     * Asks the user to turn Wi-Fi on; its buttons come back through onClickCancle and onClickPost
     * because this activity is set as its delegate in initDialog.
     */
    private WifiDialog diaWifi;

    /**
     * Location-service prompt; showLocationServiceDialog replaces it with a new instance unless
     * the current one is still showing.
     */
    private CommomDialog commonDialog;


    //wifi
    ConnectivityManager connectivityManager;
    //参数
    private String strAPSSID;//热点的SSID
    /**
     * Used both as the hotspot passphrase when joining and as the new device password sent in
     * modifyPwdToActiveDevice.
     */
    private String strAPPwd;//热点的密码
    /**
     * Statistic label for the failure; each failure path sets it just before calling
     * FailedToResultController, which reports it.
     */
    private String umengParamAddFailed;
    /**
     * Fixed address at which the camera is reached while the phone is on its hotspot; creatHost
     * copies it into the host.
     */
    String DEV_WIFIIPC_ADDRESS = "192.168.4.2";
    /**
     * Credentials of the network used before the hotspot; FailedToResultController tries to rejoin
     * it and forwards it to the result page.
     */
    private WLANInfo wlanInfo;

    //易视通
    private TDEasyDevice easyDevice;
    //添加成功标签(防止重复添加)
    private boolean addSuccess = false;
    /**
     * Passed through unchanged to the result page and the reset page.
     */
    private int fromType;//来自列表添加还是四网合一添加
    private int addType;
    private String random;

    /**
     * The TimerTask runs autoConnectWifi on the Timer's own thread, not the UI thread.
     * stopAutoTimer cancels and nulls both so that the next startAutoTimer builds fresh ones.
     */
    private TimerTask autoTask;//
    private Timer autoTimer;

    /**
     * Read from the intent in onResume; gotoResetDevicePage sends 1 to the reset page. A value of
     * 1 together with any of the listed phase flags moves the progress straight to 40.
     */
    private int check = -1;//0-如果断开热点未恢复就退出，则不执行wifiChange回调。1-已经成功恢复wifi到之前的设备wifi；

    private boolean starConnect = false;//记录是否进入过autoWifi

    /**
     * Cleared in onCreateFunc and set by onChooseDeviceWifiSuccess; after that the Wi-Fi receiver
     * ignores further CONNECTED events for the hotspot.
     */
    private boolean isDealWifiChange = false;//控制是否处理过wifi的变化后的业务逻辑
    private boolean setDeviceSuccess = false;//是否建立过链接成功
    private boolean startCheck = false;//是否已经进入http请求状态
    private boolean CheckSuccess = false;//是否成功连接过服务器的后台。
    /**
     * Set before the password change starts. Along with CheckSuccess, startCheck, loginSuccess and
     * connectSuccess, it stops startConnectWifi from joining the hotspot again after a resume.
     */
    private boolean startModify = false;//是否进入修改密码流程
    private boolean modifySuccess = false;//修改密码是否成功
    /**
     * Set when the status broadcast reports the host online or not activated, just before the
     * activation check.
     */
    private boolean loginSuccess = false;//是否登录成功
    private boolean startSetDevice;

    /**
     * Simulated progress from 0 to 100, raised by one on each MSG_TIMER_UPDATE tick (once per
     * second). The retry dialog resets it to 1, and onResume may set it to 40.
     */
    private int progers = 0;//模拟的色块进度

    /**
     * True while system Wi-Fi settings are open from the manual path. onWindowFocusChanged then
     * leaves focus loss alone unless the phone is already on the hotspot.
     */
    private boolean isWifiDialog = false;//意图是否是wifi拦截框。

    /**
     * Message codes handled by handler: one drives the progress ticks, the other drives each login
     * attempt.
     */
    private final int MSG_TIMER_UPDATE = 11;//进度
    private final int MSG_TIMER_LOGIN = 12;//登录
    /**
     * Set once connectDeviceWifi has issued a connect request, so later timer ticks do not issue
     * another; cleared by startConnectWifi and by the retry dialog.
     */
    private boolean isConnectWifi = false;//标记是否连接上了wifiap

    /**
     * Status text shown next to the progress, rewritten on every progress tick.
     */
    private String msg;

    /**
     * Built once in onCreateFunc. Its id is matched against device-status broadcasts, its password
     * is switched on login password errors and after activation, and it is the record saved by
     * addDDNSLocalHost.
     */
    private Host host;
    /**
     * Counts login attempts whose status was not 1; once it reaches 10, logonDeviceWithHost ends
     * the flow as a failure. stoploginTimer resets it.
     */
    private int retryCount = 0;

    /**
     * Request code that ties onActivityResult to the Wi-Fi settings screens started by onClickPost
     * and autoConnectWifi.
     */
    private final int CONNECT_WIFI = 201;//打开wifi设置界面的请求码
    /**
     * Starts at 1 and rises by one on each retry. Example: the first failure shows the retry
     * dialog (1 < 3), OK makes it 2; the second failure shows it again, OK makes it 3; the third
     * failure switches to manual joining instead.
     */
    private int autoConnectDeviceWifiRetryCount = 1;

    /**
     * Starts as the default connection password and becomes strAPPwd after the device is
     * activated; creatHost copies the current value into the host.
     */
    private String connectDevicePwd;//设备热点登录密码


    /**
     * Registered in onCreateFunc unless manual mode is on; unregistered and nulled when the user
     * accepts manual mode or in destory.
     */
    private WifiBroadcastReceiver wifiReceiver;
    /**
     * True on Android 10+ when the app config reports no automatic Wi-Fi support; joining then
     * goes through a WifiNetworkSpecifier request instead of WifiSupportUtil.
     */
    private boolean autoConnectWifiAndroidQ = false;
    /**
     * Set when the user confirms the manual-connection dialog; from then on startConnectWifi and
     * autoConnectWifi send the user to system Wi-Fi settings.
     */
    private boolean manualConnectWifi = false;//是否手动连接wifi热点
    /**
     * Cleared when startAutoTimer starts a scan on Android 9+, and set by the SCAN_RESULTS
     * broadcast; the Android 10 path waits for it before requesting the network.
     */
    private boolean wifiScanResultUpdated = false;
    /**
     * Set whenever a system settings screen is opened from here; onResume reruns onClickNext once
     * on return and clears it.
     */
    private boolean gotoSystemSetting;
    /**
     * Set when the hotspot is joined; blocks further connect attempts and repeat handling from the
     * receiver and the network callback.
     */
    private boolean connectSuccess;
    /**
     * Listens for device login-status broadcasts and moves the flow on to the activation check.
     */
    private DeviceStatusBroadcast deviceStatusBroadcast;

    /**
     * Initial login password for a fresh camera; a login password error switches the host between
     * this and strAPPwd.
     */
    private final String DEFAULT_CONNECT_PWD = "1111";

    /**
     * 获取界面传递的参数
     */
    @Override
    protected void getBundleData() {
        // A missing extra gives null for strings and wlanInfo, and -1 for the ints.
        strAPSSID = getIntent().getStringExtra("strAPSSID");
        strAPPwd = getIntent().getStringExtra("strAPPwd");
        fromType = getIntent().getIntExtra("from", -1);
        wlanInfo = (WLANInfo) getIntent().getSerializableExtra("wlanInfo");
        addType = getIntent().getIntExtra("addType", -1);
        random = getIntent().getStringExtra("random");
    }

    /**
     * 初始化界面并开始连接流程
     */
    @Override
    protected void onCreateFunc(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_ap_connect_controller);
        int result = StatusBarUtil.StatusBarLightMode(this);
        if (result != 0) {
            StatusBarUtil.initWindows(this, getResources().getColor(R.color.add_device_bg));
        }
        initView();
        initData();
        initDialog();
        // The receivers are registered before the flow starts so that connection and status events
        // raised by onClickNext are not missed.
        isDealWifiChange = false;
        registWifiBroad();
        registDevStatusBroadcast();
        // Must be set before creatHost, which copies connectDevicePwd into the host's password.
        connectDevicePwd = DEFAULT_CONNECT_PWD;
        host = creatHost();//创建一个字段


        // Needed before onClickNext, because the Android 10 path calls requestNetwork and
        // bindProcessToNetwork through it.
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        //代码初始化运行
        onClickNext();
        // Paired with the false event posted in onDestroy, so listeners know while this connection
        // flow is active.
        EventBus.getDefault().post(new HandleConnectionChangeMessage(true));
    }

    /**
     * Reuses an existing receiver instance. On Android 13+ it is registered as not exported, so
     * broadcasts from other apps do not reach it.
     */
    private void registDevStatusBroadcast() {
        if (deviceStatusBroadcast == null) {
            deviceStatusBroadcast = new DeviceStatusBroadcast();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("dranonix.intent.action.DEVICE_MESSAGE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(deviceStatusBroadcast, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(deviceStatusBroadcast, intentFilter);
        }
    }


    // step 3
    private void getDevctivationStatus() {
        // Step 3, reached from the status broadcast once login succeeds. Activated devices go
        // straight to adding the host, non-activated ones get a password change first, and an
        // error ends the flow as a failure.
        BCLLog.printActionLog("Wifi camera add", "Camera configuration - get device activation status");
        if (easyDevice == null) {
            umengParamAddFailed = "Device add - WIFI camera - direct-attached camera - add failed - obtain device activation status - acquire failed";
            FailedToResultController();
            return;
        }
        // 查询设备是否是未激活状态
        easyDevice.getDevctivationStatus(new TDSDKListener.TDWifiActivationStatusCallBack() {
            @Override
            public void Activation() {
                BCLLog.printActionLog("Wifi camera add", "Camera configuration - device activation successful");
                addDDNSLocalHost();
            }

            @Override
            public void NotActivation() {
                BCLLog.printActionLog("Wifi camera add", "Camera configuration - start activation and password modification");
                modifyPwdToActiveDevice();
            }

            @Override
            public void ActivationError(int i) {
                BCLLog.printActionLog("Wifi camera add", "Camera Configuration - Failed to get activation status:" + i);
                umengParamAddFailed = "Device add - WIFI camera - direct-attached camera - add failed - obtain device activation status - acquire failed";
                FailedToResultController();
            }
        });
    }

    // step 4
    private void modifyPwdToActiveDevice() {
        // Step 4: sets strAPPwd as the device password, which activates it. On success the host's
        // password is updated too, so later logins and the saved record use the new password.
        BCLLog.printActionLog("Wifi camera add", "Camera Configuration - Change Password");
        startModify = true;
        easyDevice.modifyPwdToActiveDevice(strAPPwd, new TDSDKListener.TDWifiModifyPwdCallBack() {
            @Override
            public void ModifyPwdSuccess() {
                BCLLog.printActionLog("Wifi camera add", "Camera configuration - modify password - activate successfully");
                modifySuccess = true;
                startSetDevice = true;
                connectDevicePwd = strAPPwd;

                if (host != null) {
                    host.setPassword(connectDevicePwd);
                } else {
                    creatHost();
                }
                addDDNSLocalHost();
            }

            @Override
            public void ModifyPwdError() {
                BCLLog.printActionLog("Wifi camera add", "Camera configuration - modify password - activation failed");
                umengParamAddFailed = "Device add - WIFI camera - direct camera - add failed - modify password to activate device - modify failed";
                FailedToResultController();
            }

        });
    }

    /**
     * In manual mode no receiver is needed, because the result comes back through onActivityResult
     * instead. It listens for Wi-Fi on/off, connection state and scan completion.
     */
    private void registWifiBroad() {
        if (manualConnectWifi) {
            return;
        }
        wifiReceiver = new WifiBroadcastReceiver();
        //设置接收广播的类型
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction("android.net.wifi.SCAN_RESULTS");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(wifiReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(wifiReceiver, intentFilter);
        }
    }

    /**
     * setIntent makes onResume read "check" from the newest intent rather than the one that first
     * created the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With check equal to 1, the progress jumps to 40 if login or the password change has
        // already started, so it does not start over from the beginning.
        check = getIntent().getIntExtra("check", -1);
        if (check == 1) {
            //已经过check一次
            if (CheckSuccess || startCheck || startModify || loginSuccess) {
                //如果配置成功，则直接跳到40%。
                progers = 40;
            }
        }
        // Returning from permission, location or Wi-Fi settings restarts the whole check; the flag
        // is cleared so that a later ordinary resume does not restart it again.
        if (gotoSystemSetting) {
            onClickNext();
            gotoSystemSetting = false;
        }
    }

    /**
     * Both location permissions and the location service are required, because Android hides the
     * Wi-Fi SSID and scan results without them and every later step compares SSIDs.
     */
    private void applicationAuthority() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (WifiSupportUtil.isOpenLocationService(this)) {
                startConnectWifi();
            } else {
                showLocationServiceDialog();
            }
        } else {
            // Explains why the permission is needed before requesting it; cancelling leaves the
            // flow stopped on this screen.
            new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    requestPermission();
                }

                @Override
                public void onCancel() {
                }
            }, BCLStringUtils.getString(R.string.adm_new_smart_select_wifi_permission_info)).show();
        }

    }

    /**
     * After a grant the same location-service check as in applicationAuthority runs; a denial
     * offers to open the app's permission settings.
     */
    private void requestPermission() {
        PermissionUtils.permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                boolean openLocationService = WifiSupportUtil.isOpenLocationService(WifiConnectDeviceByAPController.this);
                if (openLocationService) {
                    startConnectWifi();
                } else {
                    showLocationServiceDialog();
                }
            }

            @Override
            public void onDenied() {
                showSetPermissionDialog();
            }
        }).request();
    }

    /**
     * Setting gotoSystemSetting makes onResume retry the permission check when the user comes
     * back.
     */
    private void showSetPermissionDialog() {
        new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                PermissionsUtils.getInstance().jumpSysPermissionView(WifiConnectDeviceByAPController.this);
                gotoSystemSetting = true;
            }

            @Override
            public void onCancel() {

            }
        }, BCLStringUtils.getString(R.string.cl_get_permission_request), BCLStringUtils.getString(R.string.cl_location_permission_request), BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.cl_permission_setting)).show();
    }

    /**
     * Fills the view with the hotspot and network details and chooses the joining method used by
     * connectDeviceWifi.
     */
    private void initData() {
        if (mConnectViewWifi != null) {
            mConnectViewWifi.initData(strAPSSID, strAPPwd, wlanInfo);
        }
        autoConnectWifiAndroidQ = !AppConfigUtil.getInstance().isSupportAutoConnectWifi() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }


    /**
     * 初始化View
     */
    private void initView() {
        // Registers this activity as the view's delegate, so the view's buttons call onClickBack,
        // onClickNext and the tip callbacks below.
        mConnectViewWifi = findViewById(R.id.ap_connect_view);
        mConnectViewWifi.setDeleget(this);
    }


    /**
     * The handler is cleared and nulled first so that queued progress and login messages cannot
     * run against a destroyed activity. destory nulls the receivers it unregisters, so they are
     * not unregistered a second time here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
        }
        stopAutoTimer();
        if (deviceStatusBroadcast != null) {
            unregisterReceiver(deviceStatusBroadcast);
            deviceStatusBroadcast = null;
        }
        if (easyDevice != null) {
            TDEasySDK.getInstance().destroyEasyDevice(easyDevice);
            easyDevice = null;
        }
        // Releases the Android 10 network request and restores default routing, whichever way the
        // activity ended.
        disConnectWifiAndroidQ();
        EventBus.getDefault().post(new HandleConnectionChangeMessage(false));
    }

    @Override
    protected void onStop() {
        super.onStop();//进入后台或者启动新的Activity时
    }

    /**
     * 点击返回按钮
     */
    @Override
    public void onClickBack() {
        // The dialog text is set after show on each call; confirming tears everything down through
        // destory.
        if (backDialog == null) {
            backDialog = new CommomDialog(this, R.style.dialog);
            backDialog.setCancelable(false);
            backDialog.setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog) {
                    //退出设置
                    dialog.dismiss();
                    // 销毁主流程下 easyDevice
                    destory();
                }
            });
        }
        backDialog.show();
        backDialog.setTitle(BCLStringUtils.getString(R.string.adm_qure_quit_camera_config_tip));
        backDialog.setPositiveName(BCLStringUtils.getString(R.string.adm_qure_quit_camera_config_sure));
    }

    /**
     * 检查定位权限后开始连接设备热点
     */
    @Override
    public void onClickNext() {
        // Also called from onCreateFunc and from onResume after a settings screen, so each of
        // these entry points repeats the full permission and Wi-Fi check.
        applicationAuthority();
    }


    /**
     * Restarts hotspot joining from a clean state: it stops both timers, resets the tick count,
     * asks for Wi-Fi if it is off, and starts the progress ticks.
     */
    private void startConnectWifi() {
        isConnectWifi = false;
        stopUpdateTimer();
        stopAutoTimer();
        if (addSuccess) {
            T.showShort(this, BCLStringUtils.getString(R.string.adm_device_name_is_already_exist));
            BCLLog.e("tag", "createP2PWifiDevice: --" + "Device already exists");
            return;
        }
        // Resets the tick count that autoConnectWifi compares against 15.
        autoNum = 0;
        if (!WifiSupportUtil.isOpenWifi(this)) {
            showNoWifiDialog();
            return;
        }
        startUpdateTimer();
        //如果此时已经到了登录阶段或密码修改阶段，则不再连接热点
        if (!CheckSuccess && !startCheck && !startModify && !loginSuccess && !connectSuccess) {
            // In manual mode there is no timer; autoConnectWifi is called once, and it either sees
            // the hotspot already joined or opens Wi-Fi settings.
            if (manualConnectWifi) {
                BCLLog.e("Manually connect to wifi");
                if (connectSuccess) return;
                autoConnectWifi();
            } else {
                startAutoTimer();
            }
        }

    }

    /**
     * Shows the Wi-Fi prompt built in initDialog; its buttons lead to onClickCancle or
     * onClickPost.
     */
    private void showNoWifiDialog() {
        if (diaWifi != null) {
            diaWifi.show();
        }
    }

    /**
     * Builds the Wi-Fi prompt and the wrong-network dialog once; the prompt is fixed at 303 by 170
     * dp and cannot be cancelled by touch or back.
     */
    private void initDialog() {
        diaWifi = new WifiDialog(this, R.style.dialog);
        initChooseWifiErrorDialog();
        WindowManager.LayoutParams layoutParams = diaWifi.getWindow().getAttributes();
        layoutParams.width = DensityUtil.dip2px(this, 303);
        layoutParams.height = DensityUtil.dip2px(this, 170);
        diaWifi.getWindow().setAttributes(layoutParams);

        diaWifi.setValue(BCLStringUtils.getString(R.string.adm_pt_uesr_dialog_title), BCLStringUtils.getString(R.string.adm_wifi_whether_to_open_wifi));
        diaWifi.setCancleValue(BCLStringUtils.getString(R.string.adm_local_setting_cancel));
        diaWifi.setPostValue(BCLStringUtils.getString(R.string.adm_device_delete_dialog_sure));
        diaWifi.setCancelable(false);
        diaWifi.setDeleget(this);
        diaWifi.setType(WifiDialog.DIALOG_TYPE_NOWIFI);

    }


    /**
     * 创建host
     *
     * @return
     */
    private Host creatHost() {
        // The hotspot SSID serves as both caption and QR code, so isExistHost treats a saved host
        // with the same SSID as this camera. The id is a random UUID with its dashes removed, and
        // channel ids are built by appending the channel index to it.
        Host host = new Host();
        host.setStrAddress(DEV_WIFIIPC_ADDRESS);
        host.setiPort(3000);
        host.setStrCaption(strAPSSID);
        host.setPassword(connectDevicePwd);
        host.setUsername("admin");
        host.setStrId(UUID.randomUUID().toString().replace("-", ""));
        host.setStrQrcode(strAPSSID);
        host.setiConnType(ConnType.DDNS.getValue());
        host.setStrDevTypeCaption(SubConnType.AP.getName());
        host.setiSubConnType(SubConnType.AP.getValue());
        host.setiDevTypeId(DevType.IpCamera.getValue());
        return host;
    }

    /**
     * 取消wifi弹窗
     *
     * @param which
     */
    @Override
    public void onClickCancle(int which) {
        // Declining to turn on Wi-Fi ends the flow.
        if (diaWifi != null) {
            diaWifi.dismiss();
        }
        destory();
    }

    /**
     * 打开wifi弹窗
     *
     * @param which
     */
    @Override
    public void onClickPost(int which) {
        // Opens Wi-Fi settings with CONNECT_WIFI. On return, onActivityResult runs before
        // onResume, so the result check runs and then gotoSystemSetting reruns onClickNext.
        if (diaWifi != null) {
            diaWifi.dismiss();
        }
        Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
        startActivityForResult(wifiSettingsIntent, CONNECT_WIFI);
        gotoSystemSetting = true;
    }

    @Override
    public void onClickWifiPwdErrorVoiceTip() {

    }

    @Override
    public void onCheckedChanged(boolean is) {

    }

    @Override
    public void onClickTimeoutErrorVoiceTip() {

    }


    /**
     * The reset page gets check=1, which it can hand back so that onResume knows a check has
     * already run.
     */
    @Override
    public void onClickResetTip() {
        gotoResetDevicePage();
        destory();
    }

    /**
     * Handles the return from Wi-Fi settings: if Wi-Fi is off it prompts again; if the phone is on
     * the hotspot it goes on to login; otherwise manual mode shows the error dialog and the reset
     * tip, and automatic mode restarts both timers.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BCLLog.printActionLog("Wifi camera add", "onActivityResult, current wifi :" + WifiSupportUtil.getWIFIName(this) + ", strAPSSID: " + strAPSSID);
        if (requestCode == CONNECT_WIFI) {

            boolean open = WifiSupportUtil.isOpenWifi(this);
            if (!open) {
                showNoWifiDialog();
                return;
            }
            if (TextUtils.equals(WifiSupportUtil.getWIFIName(this), strAPSSID)) {
                onChooseDeviceWifiSuccess();
            } else {
                isWifiDialog = false;
                if (manualConnectWifi) {
                    showChooseWifiErrorDialog();
                    if (mConnectViewWifi != null) {
                        mConnectViewWifi.showResetTipButton();
                    }
                } else {
                    stopAutoTimer();
                    stopUpdateTimer();
                    startAutoTimer();
                    startUpdateTimer();
                }
            }
        }

    }

    /**
     * Shows the wrong-network dialog built in initDialog.
     */
    private void showChooseWifiErrorDialog() {
        if (chooseWifiErrorDialog != null) {
            chooseWifiErrorDialog.show();
        }
    }

    /**
     * Both buttons are empty, so dismissing the dialog leaves the user on this screen.
     */
    private void initChooseWifiErrorDialog() {
        String alertContent = BCLStringUtils.getString(R.string.adm_wifi_connect_error);
        chooseWifiErrorDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {

            }

            @Override
            public void onCancel() {

            }
        }, alertContent);
    }

    /**
     * Common end point of every way of joining the hotspot: the Wi-Fi receiver, the Android 10
     * callback, the settings result and manual mode. The flags set here stop those sources from
     * triggering it again, and the login loop starts.
     */
    private void onChooseDeviceWifiSuccess() {
        // On the Android 10 path, onAvailable has already bound the process to the requested
        // network.
        if (!autoConnectWifiAndroidQ) {
            WifiSupportUtil.bindWIFIToNetwork(this);
        }
        isWifiDialog = false;
        isDealWifiChange = true;
        connectSuccess = true;
        stopAutoTimer();
        startLoginTimer();
        mConnectViewWifi.showConnectViewAndroid10(true);
        BCLLog.printActionLog("Wifi camera add", "Reset camera: Wifi connection succeeded");
    }

    /**
     * The hardware back key goes through the same confirmation dialog as the on-screen back
     * button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 判断是否存在二维码
     *
     * @param qrcode
     * @return
     */
    private boolean isExistHost(String qrcode) {
        // Matches hosts by QR code; with no saved hosts (null list) it reports false.
        List<Host> hosts = TDDataSDK.getInstance().getHosts();
        if (hosts == null) {
            return false;
        }
        for (Host host : hosts) {
            if (host.getStrQrcode().equals(qrcode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs on the UI thread because it is reached from SDK callbacks. A host already saved under
     * the same QR code counts as success and is not added again.
     */
    private void addDDNSLocalHost() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (host == null) {
                    BCLLog.e("host == null");
                    return;
                }
                if (isExistHost(host.getStrQrcode())) {
                    jumpToDeviceListView();
                    return;
                }
                BCLLog.printActionLog("Wifi camera add", "Camera configuration - add DDNS device");
                // After the host is saved, the device info supplies the channel count. Example: an
                // id of "ab12" with channelCount 2 gives channels "ab120" and "ab121", captioned
                // "Channel1" and "Channel2".
                TDDataSDK.getInstance().addDDNSHost(host, new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String s) {
                        BCLLog.printActionLog("Wifi camera add", "Camera configuration - add DDNS device parameters buf:" + s);
                        stopAutoTimer();
                        if (easyDevice != null) {
                            easyDevice.getDeviceInfo(new TDSDKListener.TDGetDeviceInfoCallBack() {
                                @Override
                                public void onSuccess(String s) {
                                    //添加通道
                                    if (!TextUtils.isEmpty(s)) {
                                        if (host == null) {
                                            BCLLog.e("host == null");
                                            jumpToDeviceListView();
                                            return;
                                        }
                                        try {
                                            JSONObject jsonObject = new JSONObject(s);
                                            int channelNum = jsonObject.optInt("channelCount");
                                            if (channelNum > 0) {
                                                Channel[] channels = new Channel[channelNum];
                                                for (int i = 0; i < channelNum; i++) {
                                                    Channel channel = new Channel();
                                                    channel.setStrId(host.getStrId() + i);
                                                    channel.setStrCaption("Channel" + (i + 1));
                                                    channel.setiNum(i);
                                                    channel.setIndex(i);
                                                    channels[i] = channel;
                                                }
                                                long addChannelRet = TDDataSDK.getInstance().addChannels(host.getStrId(), channels);
                                                // A non-zero result is logged only, and the flow
                                                // still reports success.
                                                if (addChannelRet != 0) {
                                                    BCLLog.e("addChannelRet  != 0");
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // An empty info string, a JSON error and onError all lead to
                                    // the success jump as well, so the saved host is kept even
                                    // without channels.
                                    jumpToDeviceListView();
                                }

                                @Override
                                public void onError(int i) {
                                    jumpToDeviceListView();
                                }
                            });
                        } else {
                            jumpToDeviceListView();
                        }
                    }

                    @Override
                    public void onFailed(int i) {
                        // The host add failed after login and activation, so the flow ends as a
                        // failure and the result page tries the home network again.
                        BCLLog.printActionLog("Wifi camera add", "Camera configuration - add DDNS device onFailed outbound parameter errorCode:" + i);
                        stopAutoTimer();
                        //创建ddnsHost成功,登录成功,添加设备到设备列表失败
                        umengParamAddFailed = "Device add - WIFI camera - direct-attached camera - add failed - create WIFIIPC through AP - add failed";
                        FailedToResultController();
                    }
                });
            }
        });
    }

    /**
     * Broadcasts a device change first, then after one second on the main thread shows the toast,
     * navigates home with CLEAR_TOP, tears down and records the success event.
     */
    public void jumpToDeviceListView() {
        Intent intent = new Intent();
        intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
        sendBroadcast(intent);
        Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {

            @Override
            public void run() throws Exception {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_device_addsucess));
                ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(WifiConnectDeviceByAPController.this);
                BCLLog.printActionLog("Wifi camera add", "Camera configuration - device added successfully jumps to the device list");
                destory();
                StatisticManager.getInstance().onEvent(WifiConnectDeviceByAPController.this, "DM_AP_connect_device_success", "Device addition - WIFI camera - direct-connected camera - added successfully - end of adding WiFi camera");
            }
        }).subscribe();
    }

    /**
     * When focus is lost, for example to a system Wi-Fi prompt, it starts HideActivity to bring
     * this flow back to the front. It skips this in Android 10 automatic mode, where the system
     * network-request dialog must stay up, while its own dialogs are showing, and while manual
     * settings are open and the phone is not on the hotspot.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            //Bring the app to the front;
            if (autoConnectWifiAndroidQ && !manualConnectWifi) {
                BCLLog.printActionLog("Wifi camera add", "onWindowFocusChanged，autoConnectWifiAndroidQ = " + autoConnectWifiAndroidQ + "，manualConnectWifi = " + manualConnectWifi);
                return;
            }

            if (diaWifi != null) {
                if (diaWifi.isShowing()) {
                    BCLLog.e("tag", "onWindowFocusChanged: Interception failed");
                    return;
                }
            }

            if (backDialog != null) {
                if (backDialog.isShowing()) {
                    BCLLog.e("tag", "onWindowFocusChanged: Interception failed");
                    return;
                }
            }

            if (!WifiSupportUtil.getWIFIName(this).equals(strAPSSID) && isWifiDialog) {
                return;
            }
            isWifiDialog = false;

            //意图跳转，不要影响java堆栈生命周期。
            startActivity(new Intent(this, HideActivity.class));
            BCLLog.e("tag", "onWindowFocusChanged: Intercept pop-up window" + System.currentTimeMillis());
        }
    }

    /**
     * 重新连接wifi设备去重置
     */
    private void autoConnectWifi() {
        // Runs on the timer thread in automatic mode and on the UI thread in manual mode.
        if (backDialog != null && backDialog.isShowing()) {
            //backDialog已经弹出, 则不再弹出dialog
            return;
        }
        // Manual mode: if the phone is already on the hotspot it goes straight on to login,
        // otherwise Wi-Fi settings open and onActivityResult checks the result.
        if (manualConnectWifi) {
            //手动连接：跳转系统wifi设置界面
            stopAutoTimer();
            BCLLog.printActionLog("Wifi camera add", "Reset the camera: start to connect the foreign APP operation of the device hotspot");
            if (WifiSupportUtil.getWIFIName(this).equals(strAPSSID)) {
                onChooseDeviceWifiSuccess();
            } else {
                startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), CONNECT_WIFI);
                isWifiDialog = true;
            }
            return;
        }
	    // Each automatic tick attempts a connection and then counts itself. Example: with ticks at
	    // 0, 2, 4 … 30 s, the sixteenth tick (30 s) makes autoNum 16, which is over 15, so it
	    // gives up.
	    connectDeviceWifi();
		autoNum += 1;
		BCLLog.e("tag", "AutoConnectWifi: auto connect wifi mode ");
        BCLLog.printActionLog("Wifi camera add", "Reset camera: automatically connect wifi mode autoNum:" + autoNum);
 		if (autoNum > 15) {
            //多次搜索后还没连上设备热点,弹窗提示连接失败；
            stopAutoTimer();
			stopUpdateTimer();
            // Withdraws any pending Android 10 network request before the retry dialog offers a
            // fresh attempt.
            disConnectWifiAndroidQ();
			// The timer thread cannot show dialogs, so the dialog is posted to the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
                    showRetryAutoConnectWifiDialog();
				}
			});
        }
    }

    /**
     * Issues at most one connect request per round. It returns early when the hotspot is not in
     * the scan results, when a request is already out, or, on the Android 10 path, when no scan
     * has finished since startAutoTimer.
     */
    private void connectDeviceWifi() {
        boolean existInScanList;
        // Android 9+ reads the current scan list; older versions use WifiSupportUtil.isEffective
        // for the same check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            existInScanList = WifiSupportUtil.isExistInScanList(strAPSSID, this);
        } else {
            existInScanList = WifiSupportUtil.isEffective(strAPSSID, this);
        }
        BCLLog.printActionLog("Wifi camera add", "Whether the device hotspot is included in the scan list：" + existInScanList + "，wifi list：" + WifiSupportUtil.getWifiScanResultString(this));
        if (!existInScanList) {
            BCLLog.i("existInScanList == false");
            BCLLog.printActionLog("Wifi camera add", "existInScanList == false");
            return;
        }

        if (isConnectWifi) {
            BCLLog.i("isConnectWifi == true");
            BCLLog.printActionLog("Wifi camera add", "isConnectWifi == true");
            return;
        }

        if (autoConnectWifiAndroidQ) {
            if (!wifiScanResultUpdated) {
                BCLLog.i("wifiScanResultUpdated == false");
                BCLLog.printActionLog("Wifi camera add", "wifiScanResultUpdated == false");
                return;
            }
            connectWifiAndroidQ(strAPSSID, strAPPwd);
        } else {
            WifiSupportUtil.connectWifiApByNameAndPwd(this, strAPSSID, strAPPwd, callBackWifi);
        }
        BCLLog.i("Start connecting device hotspots");
        BCLLog.printActionLog("Wifi camera add", "Search for device hotspots and start connecting device hotspots。");
        // Set after the request is issued whatever its outcome; only startConnectWifi or the retry
        // dialog clear it.
        isConnectWifi = true;
    }

    /**
     * After two retries (counter at 3) it switches the view and dialog to manual joining instead
     * of offering another automatic retry.
     */
    private void showRetryAutoConnectWifiDialog() {
        if (autoConnectDeviceWifiRetryCount >= 3) {
            BCLLog.printActionLog("Wifi camera add", "Automatic wifi connection retry for more than 3 times");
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
                    // A retry resets the tick count, the progress and the request flag, then
                    // restarts both timers.
                    autoConnectDeviceWifiRetryCount++;
                    autoNum = 0;
                    progers = 1;
                    stopAutoTimer();
                    isConnectWifi = false;
                    startAutoTimer();
                    startUpdateTimer();
                }

                @Override
                public void onCancel() {
                    destory();
                }
            }, "", BCLStringUtils.getString(R.string.adm_wifi_auto_connect_device_wifi_failed), BCLStringUtils.getString(R.string.adm_local_setting_cancel), BCLStringUtils.getString(R.string.adm_smart_camera_btn_retry));
        }
        retryAutoConnectWifiDialog.show();
    }

    /**
     * Synchronized with stopAutoTimer because autoConnectWifi calls stopAutoTimer from the timer
     * thread. The first tick runs at once and the rest follow every 2000 ms.
     */
    private synchronized void startAutoTimer() {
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
        // On Android 9+ a fresh scan is started and the scan flag is cleared, so the Android 10
        // path only connects after these results arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            wifiScanResultUpdated = false;
            boolean scanSuccess = WifiSupportUtil.startScan(this);
            BCLLog.i("scanSuccess = " + scanSuccess);
            BCLLog.printActionLog("Wifi camera add", "scanSuccess = " + scanSuccess);
        }
    }

    /**
     * Nulls both objects because a cancelled Timer or TimerTask cannot be scheduled again;
     * startAutoTimer then builds new ones.
     */
    private synchronized void stopAutoTimer() {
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
     * 开始登录定时器
     */
    private void startLoginTimer() {
        // Clears any pending login message and posts one at once. Each handled message calls
        // logonDeviceWithHost, which posts the next one 7.5 s later, so the loop runs until
        // stoploginTimer.
        if (handler == null) {
            return;
        }

        handler.removeMessages(MSG_TIMER_LOGIN);
        handler.sendEmptyMessage(MSG_TIMER_LOGIN);
    }

    /**
     * 开始定时器
     */
    private void startUpdateTimer() {
        // The hasMessages check keeps a single progress chain, since each tick reposts itself one
        // second later.
        if (!handler.hasMessages(MSG_TIMER_UPDATE)) {
            //和处理信息在同一个线程中
            handler.sendEmptyMessage(MSG_TIMER_UPDATE);
        }
    }

    /**
     * 结束定时器
     */
    private void stopUpdateTimer() {
        if (handler != null && handler.hasMessages(MSG_TIMER_UPDATE)) {
            handler.removeMessages(MSG_TIMER_UPDATE);
        }
    }

    /**
     * Also resets retryCount, so a later login loop gets a fresh budget of ten attempts.
     */
    private void stoploginTimer() {
        if (handler != null && handler.hasMessages(MSG_TIMER_LOGIN)) {
            handler.removeMessages(MSG_TIMER_LOGIN);
        }
        retryCount = 0;
    }

    /**
     * 登录设备
     *
     * @param host
     * @param delayMillis
     */
    private void logonDeviceWithHost(Host host, int delayMillis) {
        // Each run destroys the previous SDK device and creates a new one from the host's current
        // address, port and credentials, so a switched password takes effect on the next attempt.
        // Example: ten attempts with status other than 1, 7.5 s apart, use up the budget and end
        // in failure after about 75 s.
        if (retryCount >= 10) {
            stoploginTimer();
            FailedToResultController();
            return;
        }

        if (host == null) {
            return;
        }
        BCLLog.printActionLog("Wifi camera add", "Device add - WIFI camera - direct camera - add failure - connect device hotspot - connect failure:" + host);
        // 销毁easyDevice
        if (easyDevice != null) {
            TDEasySDK.getInstance().destroyEasyDevice(easyDevice);
        }
        TDDevConnInfo info = TDDevConnInfo.getDDNSDeviceInfo(host.getStrAddress(), host.getiPort(), host.getUsername(), host.getPassword(), SubConnType.IPDOMAIN.getValue());
        BCLLog.i("Device add - WIFI camera - direct camera - logon device password：******");
        info.setNeedTiming(true);
        //Create a login interface
        easyDevice = TDEasySDK.getInstance().createEasyDevice(host.getStrId(), TDEnumeration.ConnType.DDNS.getValue(), info);
        int logonState = easyDevice.getDeviceLogonStatus();
        BCLLog.printActionLog("Wifi camera add", "Device add - WIFI camera - direct camera - add failure - connect device hotspot - connect failure"
                + logonState + "Camera Configuration - Get Login Device Login Status retryCount:" + retryCount);
        // A status of 1 does not use up the budget; the loop keeps running until the status
        // broadcast or the budget stops it.
        if (logonState != 1) {
            retryCount++;
        }
        if (handler != null) {
            handler.sendEmptyMessageDelayed(MSG_TIMER_LOGIN, delayMillis);
        }
    }

    /**
     * 显示结果页
     */
    private void FailedToResultController() {
        // Asks to rejoin the previous network without waiting for the result, opens the result
        // page with the same hotspot and network extras, tears down, and records the failure
        // label.
        if (wlanInfo != null) {
            WifiSupportUtil.connectWifiApByNameAndPwd(this, wlanInfo.getWLAN_userName(), wlanInfo.getWLAN_password(), new WifiSupportUtil.CallBack() {
                @Override
                public void connnectResult(boolean result) {

                }
            });
        }
        Intent intent = new Intent(WifiConnectDeviceByAPController.this, ActiveResultController.class);
        intent.putExtra("wlanInfo", wlanInfo);
        intent.putExtra("animated", false);
        intent.putExtra("strAPPwd", strAPPwd);
        intent.putExtra("strAPSSID", strAPSSID);
        intent.putExtra("from", fromType);
        intent.putExtra("addType", addType);
        startActivity(intent);
        destory();
        BCLLog.printActionLog("Wifi camera add", "Jump to the result page: wlanInfo:" + wlanInfo + " animated:false strAPPwd:****** strAPSSID:" + strAPSSID + " from:" + fromType + " addType:" + addType);
        BCLLog.printActionLog("Wifi camera add", "Direct camera hotspot ================== End of hot spot of direct-connected camera ==================");
        StatisticManager.getInstance().onEvent(this, "DM_AP_connect_device_fail", umengParamAddFailed);
    }

  /**
     * 释放界面资源并退出
     */
    private void destory() {
        // The teardown is wrapped so that finish and the exit animation still run even if a step
        // throws; a step that throws skips the ones after it.
        try {
            stoploginTimer();
            stopAutoTimer();
            stopUpdateTimer();
            mConnectViewWifi.finishProgress();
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
        finish();
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        BCLLog.printActionLog("Wifi camera add", "Direct camera hotspot ================== End of hot spot of direct-connected camera ==================");
    }

    /**
     * 更新ui提示进度
     */
    @SuppressLint("HandlerLeak")
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        // Progress ticks raise progers up to 100, refresh the view and repost themselves every
        // second. Login messages start one login attempt, which schedules the next one itself.
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_TIMER_UPDATE) {
                if (progers < 100) {
                    progers++;
                }
                WifiConnectDeviceByAPController.this.msg = BCLStringUtils.getString(R.string.adm_wifi_state_connect_hot_spot);
                mConnectViewWifi.updateProgress(progers);
                mConnectViewWifi.updateState(WifiConnectDeviceByAPController.this.msg);
                handler.sendEmptyMessageDelayed(MSG_TIMER_UPDATE, 1000);
            } else if (msg.what == MSG_TIMER_LOGIN) {
                logonDeviceWithHost(host, 7500);
            }
            return false;
        }
    });

    /**
     * wifi连接结果回调，多次未连上设备热点则退出
     */
    private WifiSupportUtil.CallBack callBackWifi = new WifiSupportUtil.CallBack() {
        // Used only by the WifiSupportUtil path. A reported failure counts only while the current
        // SSID is not the hotspot, or Android hides it as "<unknown ssid>"; the twentieth such
        // failure shows a toast and ends the flow.
        @Override
        public void connnectResult(boolean result) {
            if (result) {
                BCLLog.e("tag", "ConnectResult: connection wifi time" + System.currentTimeMillis());
                return;
            }
            String wifiName = WifiSupportUtil.getWIFIName(WifiConnectDeviceByAPController.this);
            if (wifiName == null || !wifiName.equals(strAPSSID) || wifiName.equals("<unknown ssid>")) {
                wifiCount++;
                if (wifiCount >= 20) {
                    T.showShort(WifiConnectDeviceByAPController.this, BCLStringUtils.getString(R.string.adm_connect_wifi_ap_failed));
                    destory();
                }
            }
        }
    };

    /**
     * Failure counter for callBackWifi.
     */
    private int wifiCount = 0;
    /**
     * Automatic tick counter compared against 15 in autoConnectWifi; reset by startConnectWifi,
     * startAutoTimer, stopAutoTimer and the retry dialog.
     */
    private int autoNum = 0;

    /**
     * Opens location settings; gotoSystemSetting makes onResume run the permission and service
     * check again on return.
     */
    private void showLocationServiceDialog() {

        if (commonDialog != null) {
            if (commonDialog.isShowing()) {
                return;
            }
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
                Intent locationSettingIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                startActivity(locationSettingIntent);
                gotoSystemSetting = true;
            }
        });

    }

    /**
     * Hands the hotspot details to the reset page with addType 1 and check 1; the caller finishes
     * this activity right afterwards.
     */
    private void gotoResetDevicePage() {
        Intent intent = new Intent(this, WifiResetNextController.class);
        intent.putExtra("animated", true);
        intent.putExtra("strAPSSID", strAPSSID);
        intent.putExtra("strAPPwd", strAPPwd);
        intent.putExtra("addType", 1);
        intent.putExtra("from", fromType);
        intent.putExtra("check", 1);
        startActivity(intent);
    }

    /**
     * Confirming switches to manual mode and stops listening for Wi-Fi broadcasts, so later calls
     * to startConnectWifi go through system settings and onActivityResult.
     */
    private void showManualConnectWifiDialog() {
        if (manualConnectWifiDialog == null) {
            manualConnectWifiDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    BCLLog.printActionLog("Wifi camera add", "Manual connect wifi dialog, click confirm button.");
                    WifiConnectDeviceByAPController.this.manualConnectWifi = true;
                    if (wifiReceiver != null) {
                        unregisterReceiver(wifiReceiver);
                        wifiReceiver = null;
                    }
                }

                @Override
                public void onCancel() {
                    BCLLog.printActionLog("Wifi camera add", "Manual connect wifi dialog, click cancel button.");
                    destory();
                }
            }, "", BCLStringUtils.getString(R.string.adm_wifi_manual_connect_wifi_dialog_content), BCLStringUtils.getString(R.string.adm_local_setting_cancel), BCLStringUtils.getString(R.string.adm_device_delete_dialog_sure));
        }
        BCLLog.printActionLog("Wifi camera add", "show manual connect wifi dialog");
        manualConnectWifiDialog.show();
    }


    /**
     * Requests a WPA2 network for the hotspot that is not required to reach the internet, so the
     * system will accept a hotspot with no internet access. Android shows its own approval dialog
     * for such requests.
     */
    private void connectWifiAndroidQ(String ssid, String pwd) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        //1.1.先建立WifiNetworkSpecifier对象，包含了wifi ssid和password
        WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder();
        builder.setSsid(ssid);
        builder.setWpa2Passphrase(pwd);
        WifiNetworkSpecifier wifiNetworkSpecifier = builder.build();

        //1.2.再最NetworkRequest.Builder主要设置NetworkCapabilities
        NetworkRequest.Builder builder1 = new NetworkRequest.Builder();
        //1.2.1.这里建立的是一个使用wifi传输的网络
        builder1.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        //1.2.2.移除默认的NET_CAPABILITY_INTERNET属性，因为新建的wifi网络是不能访问外网的就是没有WLAN图标的wifi
        builder1.removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        //1.2.3.设置 wifiNetworkSpecifier
        builder1.setNetworkSpecifier(wifiNetworkSpecifier);
        //2.建立NetworkRequest对象
        NetworkRequest request = builder1.build();
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(@NonNull Network network) {
                super.onAvailable(network);
                BCLLog.i("requestNetwork...onAvailable, connectSuccess = " + connectSuccess);
                BCLLog.printActionLog("Wifi camera add", "requestNetwork...onAvailable, connectSuccess = " + connectSuccess);
                if (connectivityManager != null) {
                    // Binding the process sends the app's sockets over the hotspot network, where
                    // the camera's address can be reached.
                    connectivityManager.bindProcessToNetwork(network);
                }
                // onAvailable can fire again for the same request; the first call has already
                // moved the flow on.
                if (connectSuccess) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onChooseDeviceWifiSuccess();
                    }
                });
            }

            @Override
            public void onUnavailable() {
                // The system gave no network for the request, so the user gets the same retry
                // dialog as when the tick limit is reached.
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

    /**
     * Kept so that disConnectWifiAndroidQ can withdraw the request; null when no request is
     * outstanding.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Unregistering the callback releases the requested network, and binding to null returns the
     * process to default routing.
     */
    private void disConnectWifiAndroidQ() {
        if (connectivityManager != null && networkCallback != null) {
            BCLLog.printActionLog("Wifi camera add", "disConnectWifiAndroidQ");
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
            connectivityManager.bindProcessToNetwork(null);
        }
    }

    /**
     * The CONNECTED state for the hotspot SSID is one of the routes to onChooseDeviceWifiSuccess,
     * and scan completion unblocks the Android 10 path.
     */
    public class WifiBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 这个监听wifi的打开与关闭，与wifi的连接无关
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            }

            // 判断wifi是否连接状态来确定是否与指定wifi连接
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    // 获取联网状态的NetworkInfo对象
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    // 获取联网状态的枚举值
                    NetworkInfo.State state = networkInfo.getState();
                    @SuppressLint("WifiManagerLeak") WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo info = wm.getConnectionInfo();
                    boolean isConnected = state == NetworkInfo.State.CONNECTED;//当然，这边可以更精确的确定状态
                    // WifiInfo.getSSID returns the name in double quotes, so the compared value is
                    // quoted to match.
                    if (isConnected && info.getSSID().equals("\"" + strAPSSID + "\"")) {
                        // Either flag means the hotspot has already been handled, so repeated
                        // network-state broadcasts do not start a second login loop.
                        if (isDealWifiChange) {
                            return;
                        }
                        if (connectSuccess) return;

                        onChooseDeviceWifiSuccess();
                    }

                }
            }
            if ("android.net.wifi.SCAN_RESULTS".equals(intent.getAction())) {
                BCLLog.printActionLog("Wifi camera add", "end of wifi scan");
                wifiScanResultUpdated = true;
            }
        }
    }

    /**
     * Handles login-status events from the SDK. Only events whose device id equals the host id
     * count; for those, online or not activated moves the flow on, and a password error switches
     * the password.
     */
    private class DeviceStatusBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals("dranonix.intent.action.DEVICE_MESSAGE")) {
                String devceId = intent.getStringExtra("deviceId");
                int event = intent.getIntExtra("event", -100);
                // -100 is the fallback for a missing event, so a missing event or id only records
                // the failure label and leaves the login loop running.
                if (event == -100 || devceId == null) {
                    //非法的数据
                    umengParamAddFailed = "Device add - WIFI camera - direct camera - device login status - abnormal exit";
                    return;
                }

                if (host == null) {
                    umengParamAddFailed = "Device add - WIFI camera - direct camera - device login status - abnormal exit";
                    return;
                }

                if (devceId.equals(host.getStrId())) {
                    // Both online and not activated mean the login worked. The receiver
                    // unregisters itself first so that later status events cannot start the
                    // activation check a second time.
                    if (event == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue() || event == TDConstants.TDDeviceLogonStatus.TDDeviceNotActivation.getValue()) {

                        if (deviceStatusBroadcast != null) {
                            context.unregisterReceiver(deviceStatusBroadcast);
                            deviceStatusBroadcast = null;
                        }
                        BCLLog.printActionLog("Wifi camera add", "Camera configuration - device login succeeded - device online");
                        stoploginTimer();
                        loginSuccess = true;
                        getDevctivationStatus();
                    } else if (event == TDConstants.TDDeviceLogonStatus.TDDeviceLogonPwdError.getValue()) {
                        //如果是密码错误，防止SDK服务端无缓存的情况下密码不同步。
                        if (host.getPassword().equals(DEFAULT_CONNECT_PWD)) {
                            // Switches between the two possible passwords. Example: a host on the
                            // default password that gets an error moves to strAPPwd, and a further
                            // error moves it back to the default.
                            host.setPassword(strAPPwd);
                        } else {
                            host.setPassword(DEFAULT_CONNECT_PWD);
                        }
                        BCLLog.i("Device add - WIFI camera - direct camera - logon device password error change to：******");
                        // startLoginTimer keeps retryCount, so password switches share the
                        // ten-attempt budget. The next attempt runs at once, and the chain then
                        // continues at its normal interval.
                        startLoginTimer();
                    } else {
                        // Other statuses only record the failure label; the login loop keeps
                        // retrying until its budget runs out.
                        BCLLog.printActionLog("Wifi camera add", "Camera configuration - login -- failed device offline");
                        BCLLog.printActionLog("Wifi camera add", "Connect via wire==================End via wire connection ==================");
                        umengParamAddFailed = "Device add - WIFI camera - direct camera - device login status - login failed";
                    }
                }
            }
        }
    }

}
