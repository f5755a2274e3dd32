package com.zalrevio.wificonnect.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.zalrevio.R;
import com.zalrevio.wificonnect.setting.constract.WifiSettingDeleget;
import com.zalrevio.wificonnect.setting.dialog.ADMWifiModifyDeviceNameView;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.common.TDLogManager;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.mobile.commonlibrary.common.utils.WifiSupportUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.CommomDialog;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Drives adding a Wi-Fi camera. It polls to join the device hotspot, animates progress through the
 * setup stages, and handles the retry, manual-connect and naming dialogs.
 */
public class WifiConnectDeviceController extends BaseController implements WifiSettingDeleget.WifiConnectDeleget, WifiSettingDeleget.WifiDialogDeleget {

    private boolean autoConnectWifiAndroidQ;          //是否自动连接设备wifi，android 10版本以及以上使用requestNetwork到的wifi连接方式
    private boolean starConnect, connectSuccess, starLogin, loginSuccess, addSuccess, startScanDeviceWifi;
    private boolean setDeviceSuccess, startModify, modifyDeviceNameSuccess, startCheck, startLoginAli;
    private int progers;
    // 初始化连接类型
    private int connType;
    private String msg;

    private int progressTime;
    // 设置用户自定义的设备名称
    private String userCustomDeviceName = "";
    private WifiConnectDeviceView mConnectViewWifi;
    private String strAPSSID;
    private String strAPPwd;
    private String strDevSSID;
    /**
     * True until the user decides otherwise, so the naming dialog stays hidden by default.
     */
    private boolean isUserSelectSetLater = true;// 默认按稍后设置处理
    private WifiBroadcastReceiver wifiReceiver;
    private TimerTask autoTask;
    private Timer autoTimer;
    private boolean isConnectWifi;
    private int autoNum;
    private CommomDialog backDialog;
    private InnerRecevier mHomeKeyReceiver = null;
    private String random;
    private String umengParamAddFailed;//友盟统计
    private AssAlertDialog manualConnectWifiDialog;
    private boolean manualConnectWifi;          // 手动连接Wifi
    private AssAlertDialog retryAutoConnectWifiDialog;
    private int autoConnectDeviceWifiRetryCount;
    private String failedReason;
    private boolean isWifiDialog;
    private boolean wifiScanResultUpdated;
    ConnectivityManager connectivityManager;      //连接android 10版本以及以上
    private ConnectivityManager.NetworkCallback networkCallback;  //回调
    private WeakHandler handler;
    private WifiSupportUtil.CallBack callBackWifi;

    private void startAutoTimer() {
        BCLLog.e("startAutoTimer()...Enable timer to automatically connect to WiFi");
        BCLLog.a("Wifi camera add", "startAutoTimer()...Enable timer to automatically connect to WiFi");
        // Does nothing once the hotspot is connected.
        if (connectSuccess) {
            return;
        }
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
        // The task runs every 2000 ms on the Timer's own thread, starting at once, so
        // autoConnectWifi is not on the UI thread and posts dialogs through runOnUiThread. A
        // TimerTask that is already scheduled or cancelled cannot be scheduled again, so this must
        // follow stopAutoTimer, which nulls both objects so fresh ones are built.
        autoTimer.schedule(autoTask, 0, 2000);
        //android 9使用，主动发送扫描动作
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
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
        isConnectWifi = false;
        autoNum = 0;
    }

    private void autoConnectWifi() {
        BCLLog.e("ConfigureDevice", "autoConnectWifi");
        BCLLog.a("Wifi camera add", "autoConnectWifi()");
        // While the back dialog is open the tick is skipped without counting toward autoNum.
        if (backDialog != null && backDialog.isShowing()) {
            BCLLog.e("backDialog != null && backDialog.isShowing()");
            return;
        }
        // In manual mode the timer stops. If the current Wi-Fi already is the device hotspot the
        // flow goes on; otherwise system Wi-Fi settings open with request code 201.
        if (manualConnectWifi) {
            BCLLog.e("Foreign APP operation");
            BCLLog.a("Wifi camera add", "International app manually operates Wifi");
            stopAutoTimer();
            String wifiName = WifiSupportUtil.getWIFIName(this);
            if (wifiName.equals(strAPSSID)) {
                onChooseDeviceWifiSuccess();
            } else {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivityForResult(intent, 201);
                isWifiDialog = true;
            }
            return;
        }
        connectDeviceWifi();
        autoNum++;
        BCLLog.e("tag", "AutoConnectWifi: auto connect wifi mode ");
        // Gives up on the 16th tick that gets this far, which is about 30 s after the start at 2 s
        // per tick. The pending network request is released before the retry dialog is shown.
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

        // Stops a new connect request on every tick while one is pending. stopAutoTimer and
        // startAutoTimer clear it.
        if (isConnectWifi) {
            BCLLog.i("isConnectWifi == true");
            BCLLog.a("Wifi camera add", "isConnectWifi == true");
            return;
        }

        // On the Android 10 path no request is made until wifiScanResultUpdated is true;
        // startAutoTimer sets it false on API 28 and up.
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
        // Set only after a request was actually made; ticks that return early leave it false.
        isConnectWifi = true;
        starConnect = true;
    }

    /**
     * 接Android 10以及以上版本的wifi的方式连接热点
     */
    private void connectWifiAndroidQ(String ssid, String pwd) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 匹配 Wi-Fi
            WifiNetworkSpecifier.Builder specifierBuilder = new WifiNetworkSpecifier.Builder();
            specifierBuilder.setSsid(ssid);
            specifierBuilder.setWpa2Passphrase(pwd);
            WifiNetworkSpecifier wifiNetworkSpecifier = specifierBuilder.build();     // 匹配 Wi-Fi 网络请求
            NetworkRequest.Builder networkRequestBuilder = new NetworkRequest.Builder();
            networkRequestBuilder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            // The request must drop INTERNET, which a default NetworkRequest includes. The device
            // hotspot has no internet, so without this it would never match.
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
                        // Binds the whole process to the hotspot so the app's sockets reach the
                        // device, not the default network. This runs before the connectSuccess
                        // check, so a repeated onAvailable still rebinds.
                        connectivityManager.bindProcessToNetwork(network);    //强制APP与连接的wifi通信
                    }
                    // onAvailable can fire more than once. After the first success the next step
                    // is not entered again.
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
            // connectivityManager must already be set here; it is used without a null check.
            connectivityManager.requestNetwork(networkRequest, networkCallback);
        }
    }


    /**
     * Unregistering releases the requested network, and passing null clears the process binding.
     * Nulling the callback makes a second call do nothing.
     */
    private void disConnectWifiAndroidQ() {
        if (connectivityManager != null && networkCallback != null) {
            BCLLog.a("Wifi camera add", "disConnectWifiAndroidQ");
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
            connectivityManager.bindProcessToNetwork(null);
        }
    }


    private void showRetryAutoConnectWifiDialog() {
        if (isFinishing()) {
            return;
        }
        // The counter only rises when Retry is pressed. The retry dialog can appear for the first
        // three failures; the fourth sends the flow to the manual connect view and logs the
        // failure.
        if (autoConnectDeviceWifiRetryCount >= 3) {
            BCLLog.e("ConfigureDevice", "Automatically connect wifi and retry more than 3 times, and will jump to the failed page");
            umengParamAddFailed = "Device add - WIFI camera - wireless connection - add failure - connect device hotspot - connect failure";
            StatisticManager.getInstance().onEvent(this, "DM_Wifi_connect_device_fail", umengParamAddFailed);
            // replace removes every "TAP" in the SSID, not just a prefix: "TAP123" becomes "123",
            // then random is appended.
            String barCodeSN = strDevSSID.replace("TAP", "");
            String failedSN = barCodeSN + random;
            saveFailedSN(failedSN);
            String paramString = "wifi add," + failedSN + getKernelVersionForUploadLog();
            TDLogManager.getInstance().uploadAuthActionLogWithHostType(getApplicationContext(), false, progers + "", "", connType, paramString);
            if (mConnectViewWifi == null) {
                BCLLog.e("mConnectViewWifi == null");
                return;
            }
            mConnectViewWifi.showManualConnectWifiView();
            showManualConnectWifiDialog();
            return;
        }

        // The dialog is built once and shown again on later failures.
        if (retryAutoConnectWifiDialog == null) {
            retryAutoConnectWifiDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    BCLLog.a("Wifi camera add", "Unable to connect to the device hotspot pop-up, click Retry");
                    // stopAutoTimer has to run before startAutoTimer, because the old TimerTask
                    // cannot be rescheduled.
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
        // The naming dialog is only for ALI and P2PPRO connections. It needs "set later" to be
        // unchosen and no custom name to be set.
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

    private ADMWifiModifyDeviceNameView admWifiModifyDeviceNameView;

    /**
     * Home and recent-apps presses set isSystemKeys to true; nothing here sets it back to false.
     */
    private class InnerRecevier extends BroadcastReceiver {
        String SYSTEM_DIALOG_REASON_KEY = "reason";
        String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (reason != null) {
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        // 表示按了home键,程序切到后台
                        isSystemKeys = true;
                    } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                        // 表示长按home键,显示最近使用的程序列表
                        isSystemKeys = true;
                    }
                }
            }
        }
    }

    private void showManualConnectWifiDialog() {
        if (manualConnectWifiDialog == null) {
            manualConnectWifiDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    BCLLog.a("Wifi camera add", "Manual connect wifi dialog, click confirm button.");
                    // From now on the auto-connect tick takes the manual branch, and the Wi-Fi
                    // broadcast receiver is unregistered.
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

    /**
     * The flags are checked from the latest stage back to the earliest, and the earlier flags stay
     * set, so the latest stage always wins. Progress caps by stage: scan 5, connecting 9,
     * connected 10, login 19, logged in 20, modifying 39, set 40, Ali login 49, check 40 to 90,
     * added 95, named up to 100.
     */
    private void updatePreGress() {
        if (modifyDeviceNameSuccess) {
            if (progers < 100)
                progers++;
            else
                progers = 100;
        } else if (addSuccess) {
            progers = 95;
        } else if (startCheck) {
            // The first check tick jumps to 40 with the "set success" text; later ticks add 1,
            // capped at 90.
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
            // 800 ms for 40 to 69 and 1000 ms from 70. The timer restarts only when the interval
            // changes, because a restart posts the tick at once.
            if (progers >= 40 && progers < 70) {
                progressTime = 800;
            } else if (progers >= 70) {
                progressTime = 1000;
            }
            if (lastProgressTime != progressTime) {
                stopUpdateTimer();
                startUpdateTimer();
            }
        } else if (startLoginAli) {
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
            // Climbing to 20 is pushed back to 19, so this stage stays below the logged-in value
            // of 20.
            if (progers >= 20) {
                progers = 19;
            }
        } else if (connectSuccess) {
            // The interval changes here without a restart; it takes effect when the timer is next
            // restarted.
            progressTime = 300;
            progers = 10;
        } else if (starConnect) {
            progers++;
            // Held at 9, just under the connected value of 10.
            if (progers >= 10) {
                progers = 9;
            }
            msg = BCLStringUtils.getString(R.string.adm_wifi_state_connect_hot_spot);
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
        // The views are only updated on the UI thread.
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

    /**
     * Unlike updatePreGress, this only sets fixed values and messages, except for the final climb
     * to 100. It touches the views directly, so it must be called on the UI thread.
     */
    private void update2PreGress() {
        if (modifyDeviceNameSuccess) {
            if (progers < 100) {
                progers++;
            } else {
                progers = 100;
            }
            // Reaching exactly 100 moves to the result page as a success.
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
        BCLLog.e("dbg---update2PreGress--:" + progers + " ,msg:" + msg);
        mConnectViewWifi.updateState(msg);
        mConnectViewWifi.updateProgress(progers);
        if (null != admWifiModifyDeviceNameView) {
            admWifiModifyDeviceNameView.setDeviceConnectProgress(progers);
        }
    }

    private void startUpdateTimer() {
        // Removing first keeps at most one pending 104 message, so ticks are not doubled. handler
        // must be non-null here, while the stop methods check for null.
        handler.removeMessages(104);
        handler.sendEmptyMessage(104);
    }

    private void stopUpdateTimer() {
        if (null != handler) {
            handler.removeMessages(104);
        }
    }

    private void startUpdate2Timer() {
        handler.removeMessages(105);
        handler.sendEmptyMessage(105);
    }

    private void stopUpdate2Timer() {
        if (null != handler) {
            handler.removeMessages(105);
        }
    }


    private void registerHomeKeyReceiver() {
        if (mHomeKeyReceiver == null) {
            mHomeKeyReceiver = new InnerRecevier();
        }
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // From API 33 an explicit export flag is passed; this broadcast comes from the system, so
        // the receiver is exported.
        if (Build.VERSION.SDK_INT >= 33){
            registerReceiver(mHomeKeyReceiver, homeFilter, Context.RECEIVER_EXPORTED);
        }else {
            registerReceiver(mHomeKeyReceiver, homeFilter);
        }
    }

    private void unregisterHomeKeyReceiver() {
        if (mHomeKeyReceiver != null) {
            unregisterReceiver(mHomeKeyReceiver);
        }
    }
}
