package com.zalrevio.wificonnect.setting;

import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.zalrevio.R;
import com.zalrevio.wificonnect.setting.constract.WifiSettingDeleget;
import com.zalrevio.wificonnect.util.ADMWifiCheckUpgradeUtil;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.WLANInfo;
import com.mobile.basesdk.bean.WifiState;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONObject;

// Controller that drives adding a Wi-Fi camera: the device activation check, Wi-Fi configuration,
// its verification, and the login to the device.
public class WifiConnectDeviceController extends BaseController implements WifiSettingDeleget.WifiConnectDeleget, WifiSettingDeleget.WifiDialogDeleget{

    private String strAPPwd;
    private String strDevSSID;

    /**
     * Timer for the post-configuration SSID poll. Its attempt counter follows, reset to 0 whenever
     * polling stops.
     */
    private Timer checkWifiIPConfigTimer;
    private int checkWifiIPConfigCount;

    private Timer checkWifiStateTimer;
    private int checkWifiStateCount;

    private WLANInfo wlanInfo;

    private int configureDeviceFailType;
    private String configureDeviceFailedReason;

    private boolean hasModifyDevicePwd;
    private boolean isNormalPwd;

    /**
     * Progress flags for the individual steps. Step 4 is cleared again when setting the Wi-Fi
     * state fails.
     */
    private boolean step1GetActivationStatus;
    private boolean step4SetWifiIPCConfig;
    private boolean step5SetDeviceWifiState;

    private boolean isSupportOnceConfig;
    private boolean isSupportWifiDeviceReset;

    private TDEasyDevice easyDevice;
    private String connectDevicePwd;
    private String umengParamAddFailed;


    private DeviceStatusBroadcast deviceStatusBroadcast;
    /**
     * Login attempts whose logon status was not 1. Two of them trigger a full reconnect.
     */
    private int retryCount;
    private WeakHandler handler;

    private void getDevctivationStatus(){
        BCLLog.e( "Get device activation status getDevactivationStatus");
        BCLLog.printActionLog("Wifi camera add", "Get device activation status");
        if (easyDevice == null) {
            BCLLog.printActionLog("Wifi camera add", "easyDevice == null");
            // A missing device ends the flow on the result page at once. An ActivationError
            // instead goes through retryConnectDevice.
            ToResultController(false, BCLStringUtils.getString(R.string.adm_get_activation_status_failed), 3);
            return;
        }
        easyDevice.getDevctivationStatus(new TDSDKListener.TDWifiActivationStatusCallBack() {

            @Override
            public void Activation() {
                BCLLog.e( "Activation Activation succeeded");
                BCLLog.printActionLog("Wifi camera add", "Get device activation status result: activated");
                // isNormalPwd is always the inverse of hasModifyDevicePwd.
                if (!hasModifyDevicePwd) {
                    isNormalPwd = true;
                } else {
                    isNormalPwd = false;
                }
                connectDevicePwd = "1111";
                step1GetActivationStatus = true;
                // Both ability queries are started back to back and answer asynchronously, so
                // isSupportWifiDeviceReset may still hold its earlier value when the upgrade or
                // QR-code step runs.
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
        if (easyDevice == null){
            BCLLog.e("getOnceWifiConfigAbility easyDevice == null");
            ddnsDevUpgrade();
            return;
        }
        easyDevice.getWifiOnceCfgAbility(new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int oneCfgResult) {
                // Both branches run the same upgrade check first. They differ only in the fallback
                // when no upgrade applies: a result of 2 goes on to getDevQrCode, any other result
                // goes to ddnsDevUpgrade.
                if (oneCfgResult == 2) {
                    isSupportOnceConfig = true;
                    // Every "TAP" in the SSID is removed to get the branch type: "TAPX1" becomes
                    // "X1". strDevSSID must be non-null here.
                    String branchType = strDevSSID.replace("TAP", "");
                    String myVersion = easyDevice.getDeviceVersionInto();
                    String packagePath = ADMWifiCheckUpgradeUtil.getInstance().getPackagePath(branchType, myVersion);
                    if (ADMWifiCheckUpgradeUtil.isDeviceIsSupportUpgrade(branchType, WifiConnectDeviceController.this)
                            && !TextUtils.isEmpty(packagePath)) {
                        // After 30s the upgrade is treated as timed out
                        if (handler != null) {
                            // Without a handler the upgrade still starts, but no timeout message
                            // is queued for it.
                            handler.sendEmptyMessageDelayed(106, 30 * 1000);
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
                            handler.sendEmptyMessageDelayed(106, 30 * 1000);
                        }
                        startDevUpgrade(packagePath);
                    } else {
                        ddnsDevUpgrade();
                    }
                }
            }

            @Override
            public void onError(int RetCode) {
                // A failed ability query counts as unsupported and skips the upgrade check
                // entirely.
                isSupportOnceConfig = false;
                ddnsDevUpgrade();
            }
        });
    }

    private void getWifiDeviceResetAbility(){
        BCLLog.e("Get whether the reset function getWifiDeviceResetAbility is supported");
        BCLLog.printActionLog("Wifi camera add", "Camera configuration: get whether the reset function getWifiDeviceResetAbility is supported");
        if (easyDevice == null){
            BCLLog.printActionLog("Wifi camera add","easyDevice == null");
            isSupportWifiDeviceReset =  false;
            return;
        }
        easyDevice.getWifiDeviceResetAbility(new TDSDKListener.TDMsgDataCallback() {
            @Override
            public void isSupport(int retCode) {
                // Any non-negative code, including 0, counts as supported.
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
        // The password is written to the action log only in AES-encrypted form. wlanInfo and
        // easyDevice must be non-null when this runs.
        BCLLog.printActionLog("Wifi camera add", "Set wifi information：SSID=" + wlanInfo.getWLAN_userName() +
                ", p=" + TDDataSDK.getInstance().getAesEncrypt(wlanInfo.getWLAN_password()) + ", save=" + wlanInfo.isSaveSuccessful());
        easyDevice.setWifiIPCConfig(wlanInfo, new TDSDKListener.TDWifiIPConfigCallBack() {
            @Override
            public void setWifiConfigSuccess(int retCode) {
                BCLLog.d("ConfigureDevice", "SetWifiConfigSuccess set wifi information successfully");
                BCLLog.printActionLog("Wifi camera add", "Result of setting wifi information: success, ret=" + retCode);
                // Cancels any timer left from an earlier attempt, so a retry never runs two
                // pollers against the same counter.
                if(checkWifiIPConfigTimer !=null){
                    checkWifiIPConfigTimer.cancel();
                    checkWifiIPConfigCount = 0;
                }
                checkWifiIPConfigTimer = new Timer();
                // Polls every 500 ms, starting immediately. checkWifiIPConfig gives up on its 11th
                // tick, about 5 s in, after 10 counted queries.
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
            // Unlike checkWifiState, running out of attempts here retries the whole connection
            // instead of showing the result page.
            retryConnectDevice();
            checkWifiIPConfigCount = 0;
            return;
        }

        // The count goes up before the query is sent, so a tick with no device, or one whose reply
        // never arrives, still uses up an attempt.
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
                    // A non-zero ret, missing content or non-matching SSID just waits for the next
                    // tick. Only the 10-tick limit turns these into a failure.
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
                    if (TextUtils.equals(mESSID, wlanInfo.getWLAN_userName())){
                        // The timer is stopped before moving on, so later ticks cannot start
                        // setDeviceWifiState a second time.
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
                // Only ret 0 counts as success. Any other value fails the step the same way
                // setWifiStateError does.
                if (ret == 0){
                    BCLLog.d("ConfigureDevice", "SetDeviceWifiState successfully set the wifi state" + ret);
                    step5SetDeviceWifiState = true;
                    // new Handler() binds to the looper of the thread that delivers this callback,
                    // so that thread must have a Looper.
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
                    // Clearing step 4 marks the Wi-Fi configuration as not done, so the retry does
                    // not treat it as complete.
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
        // Five counted queries are allowed. On the sixth call the flow goes straight to the
        // failure result, with no retry.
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
                    // Same outcome as a successful setDeviceWifiState, but the work-mode change
                    // follows at once, without the 500 ms delay.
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
        BCLLog.e("ConfigureDevice", "Start logging in to " + "logonDeviceWithHost");
        BCLLog.printActionLog("Wifi camera add", "LogonDeviceWithHost() starts login");
        // The limit is checked before anything else. Once two attempts have left a logon status
        // other than 1, the login timer stops and the whole connection is retried with failure
        // type 2 and an empty reason.
        if (retryCount >= 2){
            BCLLog.d("ConfigureDevice", "The number of login retries exceeds 2, and the device will be reconnected");
            BCLLog.printActionLog("Wifi camera add", "The number of login retries exceeds 2, and the device will be reconnected");
            stoploginTimer();
            configureDeviceFailedReason = "";
            configureDeviceFailType = 2;
            retryConnectDevice();
            return;
        }
        // A missing host is polled again after 7.5 s and does not add to retryCount.
        if (host == null){
            BCLLog.e("host == null");
            BCLLog.printActionLog("Wifi camera add", "host == null");
            handler.sendEmptyMessageDelayed(100, 7500);
            return;
        }

        BCLLog.printActionLog("Wifi camera add", "Camera configuration: start login host parameter:" + host.toString());
        // The current device handle is destroyed and dropped before the DDNS device is created.
        // From here on, every call on easyDevice goes to the new connection.
        if (easyDevice != null) {
            TDEasySDK.getInstance().destroyEasyDevice(easyDevice);
            easyDevice = null;
        }
        String password = host.getPassword();
        // After activation has changed the password, the device password in strAPPwd replaces the
        // one stored in the host.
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

         // The status is read right after the device is created. Any value other than 1 counts as
         // a failed attempt toward the limit of 2.
         if (connResult != 1){
             retryCount++;
         }
        }
        // Each pass, whether it failed or not, schedules the next check 7.5 s later.
        handler.sendEmptyMessageDelayed(100, 7500);
    }

    private void registDevStatusBroadcast(){
        // The null check keeps the receiver from being registered twice.
        if (deviceStatusBroadcast == null) {
            deviceStatusBroadcast = new DeviceStatusBroadcast();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("dranonix.intent.action.DEVICE_MESSAGE");
            // From Android 13 the export flag is passed explicitly. RECEIVER_EXPORTED lets
            // broadcasts from other apps reach this receiver.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                registerReceiver(deviceStatusBroadcast, intentFilter, RECEIVER_EXPORTED);
            }else {
                registerReceiver(deviceStatusBroadcast, intentFilter);
            }
        }
    }
}
