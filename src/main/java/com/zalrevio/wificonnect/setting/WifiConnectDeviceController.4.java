package com.zalrevio.wificonnect.setting;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.text.TextUtils;

import com.zalrevio.R;
import com.zalrevio.wificonnect.setting.constract.WifiSettingDeleget;
import com.zalrevio.wificonnect.setting.dialog.ADMWifiModifyDeviceNameView;
import com.zalrevio.wificonnect.util.ADMWifiCheckUpgradeUtil;
import com.blankj.utilcode.util.ThreadUtils;
import com.mobile.basesdk.bean.WLANInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.AppMacro;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.mobile.commonlibrary.common.utils.DNTPTimeManager;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.mobile.commonlibrary.common.utils.WifiSupportUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import java.util.concurrent.atomic.AtomicInteger;

public class WifiConnectDeviceController extends BaseController implements WifiSettingDeleget.WifiConnectDeleget, WifiSettingDeleget.WifiDialogDeleget {
    private TDEasyDevice easyDevice;
    private WifiConnectDeviceView mConnectViewWifi;
    private ADMWifiModifyDeviceNameView admWifiModifyDeviceNameView;
    ConnectivityManager connectivityManager;
    private AssAlertDialog chooseWifiErrorDialog;
    private AssAlertDialog notConnectDeviceWifiDialog;
    private String strDevSSID, strAPSSID, strAPPwd;
    private String umengParamAddFailed;
    private String factoryID;
    private int progers = 0;
    private boolean isSupportOnceConfig;
    private int configureDeviceFailType;
    private String configureDeviceFailedReason;
    private int configureDeviceRetryCount;
    private String connectDevicePwd;
    private boolean hasModifyDevicePwd;
    private int fromType;
    private boolean autoConnectWifiAndroidQ;
    private boolean startScanDeviceWifi;
    private boolean starConnect;
    private boolean connectSuccess;
    private boolean starLogin;
    private boolean loginSuccess;
    private boolean startModify;

    private WLANInfo wlanInfo;
    private boolean addSuccess;
    private boolean modifyDeviceNameSuccess;

    private boolean CheckSuccess;
    private boolean startCheck;
    private Host host;
    private boolean step1GetActivationStatus;
    private boolean step2ActivateDeviceP2PConfig;
    private boolean step3GetDeviceFactoryID;
    private boolean step6ChangeDeviceWifiWorkMode;
    private boolean devUpgradeFinish;
    private DeviceStatusBroadcast deviceStatusBroadcast;
    private boolean setDeviceSuccess;
    private int retryCount;
    private int autoConnectDeviceWifiRetryCount;
    private boolean isConnectWifi;
    private boolean isDealWifiChange;
    private WeakHandler handler;
    private int autoNum;

    private void getDeviceFactoryID() {
        BCLLog.e("getDeviceFactoryID " + "Get factoryID");
        BCLLog.printActionLog("Wifi camera add", "Get factoryID");
        easyDevice.getDeviceFactoryID(new TDSDKListener.TDWifiGetDeviceFactoryIDCallBack() {
            @Override
            public void GetDeviceFactoryIDSuccess(String factoryID) {

                BCLLog.d("ConfigureDevice", "GetDeviceFactoryIDSuccess " + "Obtaining factoryID succeeded");
                BCLLog.printActionLog("Wifi camera add","Get factoryID result: Success，factoryID = " + factoryID);
                setFactoryID(factoryID);
                step3GetDeviceFactoryID = true;
                // new Handler() binds to the calling thread's Looper, so this callback must run on
                // a Looper thread. setWifiIPCConfig starts 3 s after the factory ID is stored.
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
                // Every step failure sets a reason, type 3 and a statistic label before retrying.
                // The reason is what the user sees once retries run out.
                configureDeviceFailedReason = BCLStringUtils.getString(R.string.adm_wifiipc_get_factoryid_failed);
                configureDeviceFailType = 3;
                umengParamAddFailed = "Device add - WIFI camera - wireless connection - add failed - get device FactoryID - get failed";
                retryConnectDevice();
            }
        });
    }

    private void successToChoseDeviceStatus() {

        if (handler != null) {
            // The cloud-connection image is updated 10 s later and skipped if the screen is
            // already finishing. It is posted to the UI thread because views are touched.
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
        // Unbinds the process from the device hotspot so traffic follows the default network again
        // before reconnecting to the home Wi-Fi.
        connectivityManager.bindProcessToNetwork(null);
        if(this.autoConnectWifiAndroidQ){
            disConnectWifiAndroidQ();
        }

        BCLLog.e("Never succeed. Connect back to the previous wifi");
        BCLLog.printActionLog("Wifi camera add", "Connect back to the previous wifi");
        // The reconnect result is ignored. The flow continues whether or not the switch back to
        // wlanInfo's network succeeded.
        WifiSupportUtil.connectWifiApByNameAndPwd(WifiConnectDeviceController.this, wlanInfo.getWLAN_userName(), wlanInfo.getWLAN_password(), new WifiSupportUtil.CallBack() {
            @Override
            public void connnectResult(boolean b) {
                BCLLog.e("connnectResult，Wifi handover succeeded");
                BCLLog.printActionLog("Wifi camera add", "Wifi handover succeeded" + " fromType:" + fromType);
                // When adding a device, the next step is checking P2P registration. From any other
                // entry point, it goes to the device status page and this screen is destroyed.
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
        BCLLog.e("Start die cutting-changeDeviceWifiWorkMode");
        BCLLog.printActionLog("Wifi camera add", "Switch wifi mode");
        easyDevice.changeDeviceWifiWorkMode(new TDSDKListener.TDWifiSTACallBack() {
            @Override
            public void setWifiSTASuccess(int result) {
                BCLLog.printActionLog("Wifi camera add", "Switch wifi mode result: successful，ret = " + result);
                // Success marks the device as configured, then switches the phone back to the home
                // Wi-Fi.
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
        // Marked before the P2P request is sent, so it is set even if P2P setup fails.
        devUpgradeFinish = true;
        BCLLog.e("activateDeviceP2PConfig " + "Set up p2p");
        BCLLog.printActionLog("Wifi camera add", "Set up p2p");


        easyDevice.activateDeviceP2PConfig(new TDSDKListener.TDWifiDeviceConfigCallBack() {
            @Override
            public void setWifiDeviceConfigSuccess(int result) {
                BCLLog.e("tag", "setWifiDeviceConfigSuccess: Successfully set p2p");
                BCLLog.printActionLog("Wifi camera add", "Set p2p result: successful，ret = " + result);
                step2ActivateDeviceP2PConfig = true;
                // Steps run in sequence: P2P config, then factory ID, then Wi-Fi IPC config.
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
        BCLLog.d("ConfigureDevice", "startLoginTimer()");
        BCLLog.printActionLog("Wifi camera add", "Enable login timer");
        if (handler != null) {
            // Clears any pending 100 first, so only one login tick is ever queued, firing 500 ms
            // later.
            handler.removeMessages(100);
            handler.sendEmptyMessageDelayed(100, 500);
        }
    }

    /**
     * 停止登录超时
     */
    private void stoploginTimer() {
        BCLLog.d("ConfigureDevice", "stoploginTimer()");
        if (handler != null) {
            handler.removeMessages(100);
        }
        // Resets the login retry counter so the next timer run starts again from zero.
        retryCount = 0;
    }
    /** 修改密码激活设备 */
    private void modifyPwdToActiveDevice() {
        BCLLog.e("ConfigureDevice", "modifyPwdToActiveDevice");
        BCLLog.printActionLog("Wifi camera add", "Change Password");
        easyDevice.modifyPwdToActiveDevice(strAPPwd, new TDSDKListener.TDWifiModifyPwdCallBack() {
            @Override
            public void ModifyPwdSuccess() {
                BCLLog.e("ModifyPwdSuccess Activation succeeded");
                BCLLog.printActionLog("Wifi camera add", "Password modification result: successful");
                startModify = true;
                // Later logins must use the new password. The flags record that activation and the
                // password change have already happened, so a retry does not repeat them.
                connectDevicePwd = strAPPwd;
                step1GetActivationStatus = true;
                hasModifyDevicePwd = true;
                // The reset-ability query and the session/ability check are both started here and
                // run independently.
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
        // Does nothing unless initChooseWifiErrorDialog has run first.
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
        BCLLog.d("ConfigureDevice", "startConnectDevice");
        BCLLog.printActionLog("Wifi camera add", "Start connecting to the device and logging in");
        // When the Android Q auto-connect path joined the hotspot, the process is not bound here.
        // Only the manual path binds the app's traffic to the device Wi-Fi.
        if(!autoConnectWifiAndroidQ){
            WifiSupportUtil.bindWIFIToNetwork(this);
        }
        startLoginTimer();
    }

    /**
     * AP 会话校验（NTP 随登录成功触发）与通过 easyDevice 查询 WiFi 一次配网能力并行，双方完成后再按 startDevUpgrade / getDevQrCode / ddnsDevUpgrade 分支。
     */
    private void checkSessionAndWifiConfigAbility() {
        BCLLog.printActionLog("Wifi camera add", "checkSessionAndWifiConfigAbility start");

        // Removes every "TAP" in the device SSID to get the serial used for the upgrade lookup,
        // e.g. "TAP1234" gives "1234". strDevSSID must be non-null here.
        final String SN = strDevSSID.replace("TAP", "");
        String version = (easyDevice != null) ? easyDevice.getDeviceVersionInto() : "";
        final String path = ADMWifiCheckUpgradeUtil.getInstance().getPackagePath(SN, version);

        // Both the AP session check and the one-time-config ability query must report before
        // branching. The counter is atomic because their callbacks may arrive on different
        // threads, and whichever call brings it to 2 runs the completion exactly once.
        final AtomicInteger doneCount = new AtomicInteger(0);
        // Starts at -1, so a failed or skipped ability query is treated as "no one-time config"
        // rather than as support.
        final AtomicInteger wifiCfgAbility = new AtomicInteger(-1);

        ADMWifiAPManager.getInstance().setEasyDevice(easyDevice);
        ADMWifiAPManager.getInstance().setDelegate(new ADMWifiAPManager.APCGILogonDelegate() {
            @Override
            public void onAPCGILogonSuccess() {
                BCLLog.printActionLog("Wifi camera add",
                        "AP login success in checkSessionAndWifiConfigAbility, syncing NTP via DDNS");
                stopAutoTimer();
                loginSuccess = true;
                starLogin = true;
                DNTPTimeManager.getInstance().syncDeviceTimeWithNTPByEasyDevice(WifiConnectDeviceController.this, easyDevice, new DNTPTimeManager.NTPCallback() {
                    @Override
                    public void onResult(boolean success) {
                        BCLLog.printActionLog("Wifi camera add",
                                "NTP sync in checkSessionAndWifiConfigAbility result: " + success);
                        // A finished NTP sync counts as done whether it succeeded or not, so a
                        // failed time sync never blocks the flow.
                        if (doneCount.incrementAndGet() == 2) {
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
                // A failed AP login still counts toward completion, so the branch below runs even
                // without a logged-in session.
                if (doneCount.incrementAndGet() == 2) {
                    onCheckSessionAndWifiComplete(path, SN, wifiCfgAbility.get());
                }
            }

            @Override
            public void onSupportWeb(boolean support) {

            }
        });
        // The session check must use the password just set by modifyPwdToActiveDevice, so it is
        // stored on host before the check starts.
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
            wifiCfgAbility.set(-1);
            doneCount.incrementAndGet();
        }
    }

    private void onCheckSessionAndWifiComplete(final String path, final String SN, int abilityStatus) {
        BCLLog.printActionLog("Wifi camera add",
                "onCheckSessionAndWifiComplete, ability: " + abilityStatus);
        // An ability status of 2 marks one-time config as supported. Any other value, including -1
        // from an error, takes the else branch.
        if (abilityStatus == 2) {
            isSupportOnceConfig = true;
            // Upgrade runs only when the serial supports it and a package path exists. Otherwise
            // the supported branch gets the QR code, while the unsupported branch goes to
            // ddnsDevUpgrade.
            if (ADMWifiCheckUpgradeUtil.isDeviceIsSupportUpgrade(SN, this) && !TextUtils.isEmpty(path)) {
                // Message 106 is queued 30000 ms ahead of starting the upgrade. The same is done
                // in both branches.
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(106, 30000);
                }
                startDevUpgrade(path);
            } else {
                getDevQrCode();
            }
        } else {
            isSupportOnceConfig = false;
            if (ADMWifiCheckUpgradeUtil.isDeviceIsSupportUpgrade(SN, this) && !TextUtils.isEmpty(path)) {
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(106, 30000);
                }
                startDevUpgrade(path);
            } else {
                ddnsDevUpgrade();
            }
        }
    }

    private void retryConnectDevice() {
        BCLLog.d("ConfigureDevice", "retryConnectDevice()...count = " + configureDeviceRetryCount);
        BCLLog.printActionLog("Wifi camera add", "retryConnectDevice() - Reconnect the device, retry times：" + configureDeviceRetryCount);
        // If the phone has left the device hotspot, a retry cannot reach the device. The user is
        // asked to reconnect instead, and this does not use up a retry.
        if (!TextUtils.equals(strDevSSID, WifiSupportUtil.getWIFIName(this))) {
            //弹窗提示
            BCLLog.printActionLog("Wifi camera add", "Detected that no device hotspot is connected, current SSID:" + WifiSupportUtil.getWIFIName(this) + ", Device SSID：" + strDevSSID);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showNotConnectDeviceWifiDialog();
                }
            });
            return;
        }
        // The count is checked before it is incremented. The first attempt plus 3 retries are
        // allowed, and the next failure goes to the result page with the last stored reason and
        // type.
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
        // Progress restarts at 19 on a retry instead of 0, because the hotspot scan and connect
        // steps are marked done above.
        progers = 19;
        // Counted before reconnecting, so a failure during this attempt sees the new value.
        configureDeviceRetryCount += 1;
        //防止多次注册广播，导致重试多次
        if (deviceStatusBroadcast != null) {
            unregisterReceiver(deviceStatusBroadcast);
            deviceStatusBroadcast = null;
        }
        registDevStatusBroadcast();
        startConnectDevice();
    }


    private void showNotConnectDeviceWifiDialog() {
        // Built once and reused, so repeated hotspot checks do not stack dialogs.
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
                    // Reconnect restarts the auto-connect flow from scratch by resetting the
                    // progress, auto-connect counters and step flags. configureDeviceRetryCount is
                    // left as it is, so earlier configure retries still count.
                    autoConnectDeviceWifiRetryCount = 0;
                    autoNum = 0;
                    progers = 0;
                    isConnectWifi = false;
                    startAutoTimer();
                }

                @Override
                public void onCancel() {
                    BCLLog.printActionLog("Wifi camera add", "It is detected that the device is not connected to the hot box, click Cancel");
                    // Cancel ends the whole add flow.
                    destory();
                }
            }, "", BCLStringUtils.getString(R.string.adm_wifi_not_connect_device_wifi_tip),
                    BCLStringUtils.getString(R.string.adm_local_setting_cancel),
                    BCLStringUtils.getString(R.string.adm_smart_camera_btn_reconnect));
        }
        notConnectDeviceWifiDialog.show();
        BCLLog.printActionLog("Wifi camera add", "Detect that the hot box is not connected to the device, and display the box");
    }
}
