package com.zalrevio.wificonnect.setting;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.zalrevio.R;
import com.zalrevio.wificonnect.setting.constract.WifiSettingDeleget;
import com.zalrevio.wificonnect.setting.dialog.HideActivity;
import com.zalrevio.wificonnect.setting.dialog.WifiNeedToJoinDialog;
import com.zalrevio.wificonnect.setting.dialog.WifiWantToJoinDialog;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.AppMacro;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.zalreVio.util.ADModelIconManager;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.utils.WifiSupportUtil;
import com.mobile.commonlibrary.common.widget.dialog.CommomDialog;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drives adding a Wi-Fi camera through its own access point: builds an ALI or P2PPro host from the
 * SN, binds it, checks online status and ends on a result page through ToResultController.
 */
public class WifiConnectDeviceController extends BaseController implements WifiSettingDeleget.WifiConnectDeleget, WifiSettingDeleget.WifiDialogDeleget {

    private String strAPSSID;
    private String iotId;    // The device ID returned by Ali
    private String random;
    private String userCustomDeviceName = "";  // User-defined device name
    private String deviceSn;                   // SN code returned when binding P2PPro devices
    /**
     * Shared by both create methods. It is incremented once per attempt, and the attempts stop
     * once it reaches 54.
     */
    private int _tryCount = 0;                 // Number of add attempts
    private String umengParamAddFailed;
    private String failedReason;

    private WifiWantToJoinDialog wantToJoinDialog;
    private WifiNeedToJoinDialog needToJoinDialog;
    private Host host;
    private boolean modifyDeviceNameSuccess;  // Whether the device name is changed successfully
    private boolean addSuccess;               // Whether the device binding is successful
    private boolean CheckSuccess;             // Check if the binding is successful
    private boolean isWifiDialog;             // Has a dialog box popped up
    private int connType;                     // Connection Type
    private boolean isSystemKeys;             // Whether it is a system key
    private boolean checkDeviceStatusFinished;// Whether the device status check has finished
    private String deviceType;
    private boolean isNewQrcode;
    private boolean isBarcodeReplace;

    private boolean autoConnectWifiAndroidQ; // Whether to handle Wi-Fi connections automatically under Android Q
    private boolean manualConnectWifi;       // Whether to manually connect to WiFi
    private CommomDialog backDialog;         // Back confirmation dialog

    private void addP2PProHost(Host host) {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        // A host that has the shared-host owner id, or any host while the user is logged out,
        // fails at once with result type 4, and the check timer is stopped.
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
        // A non-empty deviceSn means an earlier attempt already bound this device, so binding is
        // skipped and only the local device is created.
        if (!TextUtils.isEmpty(deviceSn)) {
            addSuccess = true;
            BCLLog.e("tag", "deviceSn P2PPro exists:!TextUtils.isEmpty(deviceSn)");
            createP2PProEasyDevice(deviceSn);
        } else {
            // The product type comes from the SN, and a user-chosen caption replaces the default
            // one before binding.
            host.setProductType(ADModelIconManager.getInstance().getDeviceTypeByDeviceSN(host.getStrId()));
            if (!TextUtils.isEmpty(userCustomDeviceName)) {
                host.setStrCaption(userCustomDeviceName);
            }
            TDDataSDK.getInstance().addAliWifiHostById(host, new TDDataSDKLisenter.ListenerEx() {
                @Override
                public void onSuccess(String response) {
                    BCLLog.e("Bind P2PPro device successfully：" + response);
                    BCLLog.printActionLog("Wifi camera add", "Bind P2PPro device successfully：" + response);
                    // An empty response only records failedReason. addSuccess stays as it was and
                    // no result page opens, so the retry limit reports the failure later.
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int ret = jsonObject.optInt("ret");
                            // Only ret 0 counts as a bind. Values other than 0, -10 and 1005 are
                            // ignored here.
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
                    // Only "bound by another account" looks up the owner. Other codes leave the
                    // result to the retry limit.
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
                    // The device already exists in the database, so this counts as a success:
                    // addSuccess goes back to true and the local ALI device is created with the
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


    ConnectivityManager connectivityManager;

    /**
     * Check device status
     */
    private void checkDeviceStatus() {
        // The check runs only when the flag is already true. Both callbacks set it to true.
        if (!checkDeviceStatusFinished) return;
        AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
        if (areaConfig == null) {
            BCLLog.e("areaConfig == null");
            return;
        }
        // Every occurrence of "TAP" is removed, e.g. SSID "TAP12345" gives SN "12345".
        String SN = strAPSSID.replace("TAP", "");
        String deviceName = SN;
        // "00000" (or null) means no random suffix. Otherwise SN "12345" with random "67890" gives
        // "1234567890" before encryption.
        if (random != null && !random.equals("00000")) {
            deviceName += random;
        }
        deviceName = TDDataSDK.getInstance().encryPt(deviceName);
        // The product key depends on the encrypted name as well as the device type and QR-code
        // flags, so it must be computed after encryptPt.
        String pk = AppConfigUtil.getInstance().getProductKeyByDeviceType(deviceName, deviceType, isNewQrcode, isBarcodeReplace);
        BCLLog.d("ConfigureDevice", "Start calling p2p web to get the online status of the device，dn=" + deviceName + ", pk=" + pk);
        BCLLog.printActionLog("Wifi camera add", "Start calling p2p web to get the online status of the device，dn=" + deviceName + ", pk=" + pk);
        // An area without a real code is queried with an empty string.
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
                        // A success without content returns silently. The flag is already set, so
                        // the next check may run.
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
        // The limit is checked before incrementing, so at most 54 attempts are made. A bind that
        // succeeded earlier still ends on the success page.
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
                // connType is appended only once, because this branch always returns.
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
        // random must be non-null here. Unlike checkDeviceStatus, there is no null guard.
        if (!random.equals("00000")) {
            deviceName += random;
        }
        deviceName = TDDataSDK.getInstance().encryPt(deviceName);
        host.setDeviceName(deviceName); // set up the encrypted device name DN
        host.setProductKey(AppConfigUtil.getInstance().getProductKeyByDeviceType(deviceName, deviceType, isNewQrcode, isBarcodeReplace));
        host.setStrOwnerId(com.mobile.commonlibrary.common.common.AppMacro.APP_DEVICE_ID);
        host.setiPort(3000);

        BCLLog.printActionLog("Wifi camera add", "Create Alibaba devices，PK = " + host.getProductKey() + ", DN = " + deviceName + " , SN =" + SN + ", u = " + user + ", p = " + TDDataSDK.getInstance().getAesEncrypt(psd));
        // While the phone is still on the camera's AP, that network is dropped and the process
        // binding is cleared, so the bind request does not go through the camera's network.
        // connectivityManager must be set before this runs.
        if (WifiSupportUtil.getWIFIName(this).equals(strAPSSID)) {
            BCLLog.printActionLog("Wifi camera add", "It is detected that the camera's WIFI is still connected, and the wifi is ready to be disconnected");
            WifiSupportUtil.disConnectWifi(this, strAPSSID);
            connectivityManager.bindProcessToNetwork(null);
        }
        AppConfigUtil.getInstance().setProductKeyInfos();
        addALIHost(host);
    }


    /**
     * add host
     */
    private void createP2PProWifiDevice(String SN, String user, String psd) {
        // Every call resets the reason to the timeout text, so the limit branch below always
        // reports a timeout, not an earlier bind error.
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

        // The P2PPro host id is the plain SN plus any suffix, e.g. "12345" + "67890" gives
        // "1234567890". The DN below is the same string, encrypted.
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
        // The name is rebuilt from SN because it feeds encryptPt separately from the plain id set
        // above.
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
        super.onWindowFocusChanged(hasFocus);
        BCLLog.d("ConfigureDevice", "onWindowFocusChanged...hasFocus = " + hasFocus);
        // Only focus loss matters. Each guard below returns early so that HideActivity is not
        // launched over the app's own UI.
        if (!hasFocus) {
            // While Android Q auto-connect is in progress and the user has not chosen manual
            // connection, losing focus is expected, so nothing happens.
            if (autoConnectWifiAndroidQ && !manualConnectWifi) {
                BCLLog.printActionLog("Wifi camera add", "onWindowFocusChanged，autoConnectWifiAndroidQ = " + autoConnectWifiAndroidQ + "，manualConnectWifi = " + manualConnectWifi);
                return;
            }
            // Focus lost to one of this controller's own dialogs must not launch HideActivity.
            if ((wantToJoinDialog != null && wantToJoinDialog.isShowing())
                    || (needToJoinDialog != null && needToJoinDialog.isShowing())
                    || (backDialog != null && backDialog.isShowing())) {
                BCLLog.e("ConfigureDevice", "onWindowFocusChanged: Interception failed");
                return;
            }
            // A system-key press suppresses exactly one focus loss; the flag is consumed here.
            if (isSystemKeys) {
                isSystemKeys = false;
                return;
            }
            // HideActivity is started when the phone is on the camera's AP or no Wi-Fi dialog has
            // been shown. isWifiDialog is cleared either way.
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
        // Every early exit still opens the failure page with the caller's message, so a bind by
        // another account never ends without a result.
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
        // The lookup takes the DN and PK AES-encrypted. The stored values are passed through
        // getAesEncrypt here, not sent as they are.
        DeviceName = TDDataSDK.getInstance().getAesEncrypt(DeviceName);
        ProductKey = TDDataSDK.getInstance().getAesEncrypt(ProductKey);
        TDDataSDK.getInstance().getOwnerByDn(DeviceName, ProductKey, areaConfig.getRealCode(), new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String ownerCaption) {
                BCLLog.e("queryAliBindInfo：ownerCaption" + ownerCaption);
                String errorMessage;
                // The literal string "null" is treated the same as an empty caption.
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
                // If the owner lookup fails, the original bind error is shown instead.
                ToResultController(false, errMsg, 4);
            }
        });
    }
}
