package com.zalrevio.wificonnect.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

import com.zalrevio.R;
import com.zalrevio.wificonnect.setting.constract.WifiSettingDeleget;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDLogoutCallback;
import com.mobile.basesdk.config.AppMacro;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.dnkDeviceModule.UserManager;
import com.mobile.commonlibrary.business.userModule.provider.UserProvider;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.concurrent.TimeUnit;

/**
 * Drives adding a Wi-Fi camera. It tracks the phone joining the device hotspot, the device login
 * status broadcast, the account re-login, and the configuration steps.
 */
public class WifiConnectDeviceController extends BaseController implements WifiSettingDeleget.WifiConnectDeleget, WifiSettingDeleget.WifiDialogDeleget {
    private Host host;
    private String umengParamAddFailed;
    private int fromType;
    private int connType;
    private WeakHandler handler;
    private boolean isDealWifiChange;
    private boolean wifiScanResultUpdated;
    private boolean connectSuccess;
    private DeviceStatusBroadcast deviceStatusBroadcast;
    private String strDevSSID;
    private boolean hasModifyDevicePwd;
    private boolean startModify;
    private boolean loginSuccess;
    private boolean isSystemKeys;
    private boolean CheckSuccess;
    private boolean startCheck;
    private int progers;
    /**
     * Configuration step flags. They start false and are all set to true when the device comes
     * online outside the add-device flow.
     */
    private boolean step1GetActivationStatus = false;
    private boolean step2ActivateDeviceP2PConfig = false;
    private boolean step3GetDeviceFactoryID = false;

    private void loginDevice() {
        BCLLog.printActionLog("Wifi camera add", "Ready to log in to Alibaba or p2ppro");
        // The login chain runs on an io thread and the result is delivered on the main thread. If
        // the saved user is null or has no password, nothing is emitted, so the 10-second timeout
        // raises an error and the flow ends in onError.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                User user = LoginUtils.getUserInfo(WifiConnectDeviceController.this);
                if (null != user && null != user.getPassword() && !"".equals(user.getPassword())) {
                    String imei = SystemUtil.getIMEINormale(getApplication());
                    UserManager.getInstance().logOutUser(imei, user.getStrId(), new TDLogoutCallback() {

                        @Override
                        public void onLogoutSuccess() {
                            // The user service is looked up by router path. If it is not found,
                            // the chain fails instead of logging in.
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
                                public void onFailed(String Message) {
                                    // A failed login clears the cached credentials and marks the
                                    // user logged out, and that state is saved before the error is
                                    // emitted.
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
                                    BCLLog.printActionLog("Wifi camera add", "Login failed, exit parameter message:" + Message);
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
                        // A successful login starts the Ali check timer for ALI connections and
                        // the P2PPro timer for every other connection type.
                        if(connType == TDEnumeration.ConnType.ALI.getValue()){
                            startCheckAliTimer();
                        }else {
                            startCheckP2PProTimer();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure here, including the timeout and a failed logout or login,
                        // reports result code 5.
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
            String strAction = intent.getAction();
            if (null == strAction) {
                return;
            }
            if ("dranonix.intent.action.DEVICE_MESSAGE".equals(strAction)) {
                String strDev = intent.getStringExtra("deviceId");
                // -100 marks a missing event extra, and that case is treated the same as a missing
                // device id.
                int loginStatus = intent.getIntExtra("event", -100);

                if (loginStatus == -100 || null == strDev) {
                    umengParamAddFailed = "Device add - WIFI camera - wireless connection - device login status - abnormal exit";
                    return;
                }
                if (null == host) {
                    umengParamAddFailed = "Device add - WIFI camera - wireless connection - device login status - abnormal exit";
                    return;
                }

                // Broadcasts for any device other than the one being added are dropped.
                if (!strDev.equals(host.getStrId()))
                    return;

                BCLLog.printActionLog("Wifi camera add", "Receive device broadcast");
                if (loginStatus == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                    // The receiver is unregistered only once and the field is cleared, because
                    // unregistering a receiver that is no longer registered throws
                    // IllegalArgumentException.
                    if (null != deviceStatusBroadcast) {
                        context.unregisterReceiver(deviceStatusBroadcast);
                        deviceStatusBroadcast = null;
                    }
                    if (null != handler)
                        handler.removeMessages(100);

                    BCLLog.e("DDNS login succeeded and the device is online");
                    BCLLog.printActionLog("Wifi camera add", "Login successful, device online");
                    // stop timers
                    stoploginTimer();
                    stopAutoTimer();
                    loginSuccess = true;
                    if (fromType == AppMacro.SET_WIF_CAMA_FROM_ADD_DEVICE) {
                        startConfigureDevice();
                    } else {
                        // Outside the add-device flow, the three step flags are preset to true
                        // before setWifiIPCConfig, so those steps count as already done.
                        step1GetActivationStatus = true;
                        step2ActivateDeviceP2PConfig = true;
                        step3GetDeviceFactoryID = true;
                        setWifiIPCConfig();
                    }
                    getDeviceVersionInfo();
                } else if (loginStatus == TDConstants.TDDeviceLogonStatus.TDDeviceNotActivation.getValue()) {
                    if (null != deviceStatusBroadcast) {
                        context.unregisterReceiver(deviceStatusBroadcast);
                        deviceStatusBroadcast = null;
                    }
                    if (null != handler)
                        handler.removeMessages(100);
                    BCLLog.e("DDNS login succeeded, device not activated");
                    BCLLog.printActionLog("Wifi camera add", "Login successful, device not activated");
                    // stop timers
                    stoploginTimer();
                    stopAutoTimer();

                    // try to modify device password
                    startModify = true;
                    // startModify is set before the call so other code can see that activation by
                    // password change is in progress.
                    modifyPwdToActiveDevice();

                } else if (loginStatus == TDConstants.TDDeviceLogonStatus.TDDeviceLogonPwdError.getValue()) {
                    BCLLog.e("ConfigureDevice", "Login failed, password error");
                    BCLLog.printActionLog("Wifi camera add", "Login failed, password error");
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
                // The default 0 is WIFI_STATE_DISABLING, not WIFI_STATE_DISABLED (1), so an intent
                // without the extra never ends the flow.
                int temp = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                if (temp == WifiManager.WIFI_STATE_DISABLED) {

                    // Wi-Fi turning off is ignored once checking has started or succeeded. Before
                    // that, it ends the flow with result code 3.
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
                    // The WifiManager comes from the application context, so the service does not
                    // hold on to the calling context.
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();

                    BCLLog.e("Connect device hotspots：state:" + state);
                    if (state == NetworkInfo.State.CONNECTED) {
                        BCLLog.e("state == NetworkInfo.State.CONNECTED" + isDealWifiChange);
                        BCLLog.printActionLog("Wifi camera add", "Received wifi connected broadcast，isDealWifiChange = " + isDealWifiChange);
                        String connectssid = wifiInfo.getSSID();
                        BCLLog.e("Device wifi information：ssid" + connectssid + "strDevSSID:" + strDevSSID);
                        BCLLog.printActionLog("Wifi camera add", "Wifi information: current ssid" + connectssid + "，Device SSID:" + strDevSSID);
                        // getSSID() returns the SSID wrapped in double quotes when it decodes as
                        // UTF-8, so the stored device SSID is quoted before comparing. The
                        // isDealWifiChange and connectSuccess checks stop a repeated CONNECTED
                        // broadcast from running the success path twice.
                        if (connectssid.equals("\"" + strDevSSID + "\"") && !isDealWifiChange) {
                            if (connectSuccess) return;
                            onChooseDeviceWifiSuccess();
                        }
                    }
                }
            }

            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                BCLLog.printActionLog("Wifi camera add", "end of wifi scan, updated = " + intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false));
                // The flag is set whenever a scan finishes, even when EXTRA_RESULTS_UPDATED is
                // false.
                wifiScanResultUpdated = true;
            }
        }

    }

    private class InnerRecevier extends BroadcastReceiver {
        String SYSTEM_DIALOG_REASON_KEY = "reason";
        String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // Only the home key and recent apps reasons set isSystemKeys. Other reasons leave
                // it unchanged, and nothing here resets it.
                if (reason != null) {
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        isSystemKeys = true;
                    } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                        isSystemKeys = true;
                    }
                }
            }
        }
    }


}
