package com.zalrevio.wificonnect.setting;
import android.text.TextUtils;

import com.zalrevio.R;
import com.zalrevio.common.ADMMacro;
import com.zalrevio.wificonnect.setting.constract.WifiSettingDeleget;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.AppMacro;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.zalreVio.util.ADModelIconManager;
import com.mobile.commonlibrary.common.flavors.bean.ProductKeyInfo;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a WiFi camera either as a P2P device or by binding it through the Ali SDK. Every path
 * records the outcome in addSuccess and failedReason before reporting through ToResultController
 * with type 4.
 */
public class WifiConnectDeviceController extends BaseController implements WifiSettingDeleget.WifiConnectDeleget,
        WifiSettingDeleget.WifiDialogDeleget {
    /**
     * Every failure path clears both flags together. Only the success paths set addSuccess.
     */
    private boolean addSuccess, modifyDeviceNameSuccess;
    private String iotId;

    private Host host;

    private String failedReason;

    // 用户自定义的设备名称，不为空时优先使用
    private String userCustomDeviceName = "";

    /**
     * A failure tag string, set on each failure path before the result is reported.
     */
    private String umengParamAddFailed;

    /**
     * Lazily creates the shared list and keeps each serial in it at most once.
     */
    private void saveFailedSN(String deviceSN) {
        if (ADMMacro.addFailedDeviceSn == null) {
            ADMMacro.addFailedDeviceSn = new ArrayList<>();
        }
        if (!ADMMacro.addFailedDeviceSn.contains(deviceSN)) {
            ADMMacro.addFailedDeviceSn.add(deviceSN);
        }
    }

    private void createP2PWifiDevice(String factoryId, String userName, String passWord) {
        BCLLog.printActionLog("Wifi camera add", "Add a p2p device，factoryId = "
                + factoryId + ", " + "u = " + userName + ", " + "p = " + TDDataSDK.getInstance().getAesEncrypt(passWord));
        // factoryId must be exactly 24 characters. The first two are dropped, so a 24-character id
        // gives a 22-character serial, which becomes the id, caption and product id.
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

        // isExistHost shows its own toast when it finds a match, so this branch adds a second one
        // before reporting the failure.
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
            // failedReason is overwritten here in every case, so after a local success it ends up
            // as the empty string.
            failedReason = errorReason;
            ToResultController(addSuccess, errorReason, 4);// 设置UI结果
        } else {
            TDDataSDK.getInstance().addHostById(host, new TDDataSDKLisenter.ListenerEx() {

                @Override
                public void onSuccess(String result) {
                    String errorReason = "";
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getInt and getJSONObject throw when a key is absent. A reply without
                        // "ret", or a -10 reply without "content" or "ownerCaption", therefore
                        // ends in the catch block as a generic add failure.
                        int ret = jsonObject.getInt("ret");
                        if (ret == 0) {
                            addSuccess = true;
                        } else if (ret == -10) {
                            //设备已被其它用户添加
                            String caption = jsonObject.getJSONObject("content").getString("ownerCaption");
                            // An empty owner caption falls back to the generic already-bound tip.
                            // Otherwise the caption is placed between the three localized
                            // fragments.
                            if (TextUtils.isEmpty(caption)) {
                                errorReason = BCLStringUtils.getString(R.string.adm_device_has_bind_tip);
                            } else {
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
                        // Every non-exception outcome of the reply passes through here, so
                        // failedReason is the empty string after a success.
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
                    // Only the "not in window" code gets its own message. Every other code maps to
                    // the generic add-failed text.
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

    /**
     * Returns false for a null host list or a null or empty id, and skips null hosts and hosts
     * without an id. Matching is exact and case-sensitive.
     */
    private boolean isExistHost(String id) {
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

        // Binding needs an Ali login and a host not marked with the shared owner id. Otherwise the
        // add fails at once, and the check timer is stopped on this path only.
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

        // The host is stored so later steps work on the same object, including any product key
        // swapped in by a retry.
        this.host = host;
        // iotId is kept across calls. Once one bind attempt has produced it, later calls skip
        // binding and go straight to creating the device.
        if (!TextUtils.isEmpty(iotId)) {//iotId 已经存在直接添加
            addSuccess = true;
            BCLLog.e("tag", "iotid Already exists:" + "!TextUtils.isEmpty(iotId)");
            createALIEasyDevice(iotId);
            return;
        }

        //根据序列号设置设备类型，下发给sdk
        host.setProductType(ADModelIconManager.getInstance().getDeviceTypeByDeviceSN(host.getStrId()));
        // The user's name replaces the caption only when it is non-empty. With the default "" the
        // caption stays as the host already had it.
        if (!TextUtils.isEmpty(userCustomDeviceName)) {
            host.setStrCaption(userCustomDeviceName);
        }

        TDDataSDK.getInstance().addAliWifiHostById(host, new TDDataSDKLisenter.ListenerEx() {
            @Override
            public void onSuccess(String result) {
                BCLLog.e("Bind Alibaba device successfully：" + result);
                BCLLog.printActionLog("Wifi camera add", "Bind Alibaba device successfully：" + result);
                // An empty result is only logged and stored in failedReason. No result is reported
                // on this branch.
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
            public void onFailed(int arg0, String arg1) {
                BCLLog.e("addALIHost", "Failed to bind Alibaba device：" + "errorCode" + arg0 + "message:" + arg1);
                BCLLog.e("Wifi camera add", "Failed to bind Alibaba device：" + "errorCode" + arg0 + "message:" + arg1);
                BCLLog.printActionLog("Wifi camera add", "Failed to bind Alibaba device：" + "errorCode" + arg0 + "message:" + arg1);
                addSuccess = false;
                modifyDeviceNameSuccess = false;
                String msg = arg1;
                // A null or empty SDK message is replaced with the localized fallback before the
                // error code is appended to it.
                if (msg == null || msg.equals("")) {
                    msg = BCLStringUtils.getString(R.string.adm_wifiipc_add_failed_msg_null);
                }
                failedReason = msg + "，errorCode：" + arg0;
                // When the device is bound by another account, the reason goes to queryAliBindInfo
                // instead of being reported directly.
                if (arg0 == TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER.getValue() ||
                        arg0 == TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER_GUOJI.getValue()) {
                    umengParamAddFailed = "Device add - WIFI camera - wireless connection - add failed - add Alibaba device on time - addHostById - add failed";
                    queryAliBindInfo(host, msg);
                } else if (arg0 == 401) {
                    umengParamAddFailed = "Device add - WIFI camera - wireless connection - add failed - add Alibaba device on time - addHostById - add failed";
                    ToResultController(false, msg, 4);// 设置UI结果
                } else if (arg0 == TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_FIND.getValue() ||
                        arg0 == TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_ONLINE.getValue() ||
                        arg0 == TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_REGISTER.getValue()) {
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
                    // Retries with the first entry whose device name matches the host and that is
                    // not yet checked, then stops. Each retry re-enters addALIHost, so the login
                    // guard and the cached iotId check run again. If no entry qualifies, nothing
                    // further happens on this path.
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
            public void onFailed(int arg0) {
                addSuccess = false;
                modifyDeviceNameSuccess = false;
                BCLLog.e("Failed to bind Alibaba device：" + "errorCode" + arg0);
                BCLLog.printActionLog("Wifi camera add", "Failed to bind Alibaba device：" + "errorCode" + arg0);
                failedReason = BCLStringUtils.getString(R.string.adm_wifiipc_add_failed_msg_null) + "，errorCode：" + arg0;
                // This code is treated as an existing binding rather than a failure. The serial
                // stands in as the iotId and the flow continues as a success.
                if (arg0 == TDConstants.TDMessageCode.TD_ALI_DEVICE_ERROR_DB_EXIST.getValue()) {
                    // createALIEasyDevice then receives the serial, not an id returned by the SDK.
                    iotId = host.getStrId();
                    addSuccess = true;
                    createALIEasyDevice(iotId);
                    return;
                } else if (arg0 == TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER.getValue() ||
                        arg0 == TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER_GUOJI.getValue()) {
                    umengParamAddFailed = "Device add - WIFI camera - wireless connection - add failed - add Alibaba device on time - addHostById - add failed";
                    queryAliBindInfo(host, failedReason);
                } else if (arg0 == 401) {
                    umengParamAddFailed = "Device add - WIFI camera - wireless connection - add failed - add Alibaba device on time - addHostById - add failed";
                    ToResultController(false, failedReason, 4);// 设置UI结果
                }
            }

        });
    }
}
