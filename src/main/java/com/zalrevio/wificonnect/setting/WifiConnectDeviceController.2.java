package com.zalrevio.wificonnect.setting;

import android.content.Intent;
import android.text.TextUtils;

import com.zalrevio.R;
import com.zalrevio.wificonnect.setting.constract.WifiSettingDeleget;
import com.mobile.basesdk.bean.OnceCfgWifi;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.WLANInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.TDLogManager;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Screen that joins the phone to a Wi-Fi camera and configures it. The step flags below record
 * progress, so each pass through startConfigureDevice resumes at the first unfinished step.
 */
public class WifiConnectDeviceController extends BaseController implements WifiSettingDeleget.WifiConnectDeleget,WifiSettingDeleget.WifiDialogDeleget {

    private TDEasyDevice easyDevice;
    private int autoNum = 0;//自动连接次数

    private boolean startModify = false;//WIFI相机设备是否开始设置了参数
    private boolean isBarcodeReplace = false;
    private boolean step7GetDevQrcode =false;
    private String factoryID;//设备产品ID
    private String random ;//自动添加时的随机数
    private String currentKernelVersion;//当前设备版本号
    private boolean devUpgradeFinish;//设备是否升级完成
    private boolean isDevUpgradeTimeOut;//是否已经升级超时
    private boolean isSupportOnceConfig;//是否一键配置版本
    private boolean step1GetActivationStatus=false;
    private boolean step2ActivateDeviceP2PConfig=false;
    private boolean step3GetDeviceFactoryID=false;
    private boolean step4SetWifiIPCConfig=false;
    private boolean step5SetDeviceWifiState=false;
    private boolean step6ChangeDeviceWifiWorkMode = false;
    private int  connType;
    private String deviceKernelVersion;//设备内核版本号
    private boolean CheckSuccess;
    private boolean addSuccess;
    private boolean setDeviceSuccess;
    private boolean startCheck;
    private int check;
    private boolean loginSuccess;
    private String umengParamAddFailed;
    private List<String> needUpgradeStartCodeArr;
    private String deviceType;
    private List<String> needUpgradeKernelVersionArr;
    private String configureDeviceFailedReason;
    private int configureDeviceFailType;
    private boolean manualConnectWifi;//是否手动操作过外部APP连接wifi
    private boolean connectSuccess;//自动连接wifi
    private int fromType;
    private int configureDeviceRetryCount;//设备重连次数

    private String strAPPwd ;
    private String strAPSSID ;
    private String strDevSSID;
    private WLANInfo wlanInfo;
    private boolean isSupportWifiDeviceReset;
    private boolean isNewQrcode;

    private WeakHandler handler;
    @Override
    protected void onResume() {
        super.onResume();
        BCLLog.e("ConfigureDevice","OnResume: return from the background during the adding process - check:"+check);
        BCLLog.printActionLog("Wifi camera add","OnResume: return from the background during the adding process - check:"+check);
    }

    // 连接wifi过程↓↓↓
    @Override
    public void onClickNext() {
        // All three timers are stopped first, so a repeated tap never leaves a second copy of any
        // timer running.
        BCLLog.printActionLog("Wifi camera add","onClickNext()");
        stopUpdateTimer();
        stopUpdate2Timer();
        stopAutoTimer();
        // Once the device is added, a tap only shows a toast and returns. It does not restart the
        // timers it just stopped.
        if (addSuccess){
            T.showShort(this, BCLStringUtils.getString(R.string.adm_device_name_is_already_exist));
            BCLLog.e("tag","createP2PWifiDevice: --Device already exists");
            return;
        }
        autoNum = 0;
        // The update timers are restarted before the busy check below. They keep running even when
        // checking, modifying or login is already under way and nothing new is started.
        startUpdateTimer();
        startUpdate2Timer();
        if (CheckSuccess||startCheck||startModify||loginSuccess){
            BCLLog.e("ConfigureDevice","CheckSuccess || startCheck || startModify || loginSuccess");
            return;
        }
        // If the user already joined the device hotspot from another app, the auto timer is
        // skipped. A reconnect is only attempted if that join has not succeeded.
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

        if (!TextUtils.isEmpty(strDevSSID)){
            // The serial reported for the failure is the SSID with every "TAP" removed, followed
            // by the random value. For example, SSID "TAP123" with random "45" gives "12345". With
            // no SSID, nothing is saved or uploaded.
            String ts = strDevSSID.replace("TAP","");
            saveFailedSN(ts+random);
            TDLogManager.getInstance().uploadAuthActionLogWithHostType(getApplicationContext(),false,"90-Wrong password","",
                    connType, "wifi add,"+ts+random+ getKernelVersionForUploadLog());
        }

        StatisticManager.getInstance().onEvent(this,"DM_Wifi_connect_device_fail",
                "Device add - WIFI camera - wireless connection - add failed - click the WiFi password error button");

        // Devices that support a Wi-Fi reset go back to the start-setting page with the hotspot
        // credentials. All others go to the reset guide. Either way, this screen is destroyed
        // afterwards.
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
        // The reset guide is always opened with addType 2 and check 1, the same extras the timeout
        // path sends.
        intent.putExtra("check", 1);
        intent.putExtra("random",random);
        intent.putExtra("deviceType",deviceType);
        intent.putExtra("isNewQrcode",isNewQrcode);
        intent.putExtra("isBarcodeReplace",isBarcodeReplace);
        startActivity(intent);
    }

    @Override
    public void onClickTimeoutErrorVoiceTip() {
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
        BCLLog.d("ConfigureDevice","startConfigureDevice()");
        BCLLog.printActionLog("Wifi camera add","Start configuring device");
        // Steps run strictly in order: activation status, then P2P activation (after any upgrade),
        // factory ID, Wi-Fi config, Wi-Fi state, work mode, then success. For one-key-config
        // devices, everything after step 1 is replaced by a single combined call.
        if (!(step1GetActivationStatus)){
            BCLLog.d("ConfigureDevice","startConfigureDevice()...step1GetActivationStatus");
            getDevctivationStatus();
        }else if (isSupportOnceConfig){
            setWifiIPCConfigAndChangeModeOnce();
        }else if (!(step2ActivateDeviceP2PConfig)){
            BCLLog.d("ConfigureDevice","startConfigureDevice()...step2ActivateDeviceP2PConfig");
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
        if (easyDevice == null){
            BCLLog.e("easyDevice == null");
            return;
        }
        if (wlanInfo == null){
            BCLLog.e("current wlaninfo == null");
            return;
        }

        // Only logon status 1 or "not activated" may proceed. Any other status ends the flow on
        // the result page with fail type 2.
        if (easyDevice.getDeviceLogonStatus() != 1&&easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceNotActivation.getValue()){
            configureDeviceFailedReason = BCLStringUtils.getString(R.string.adm_device_notonline);
            configureDeviceFailType = 2;
            ToResultController(false,configureDeviceFailedReason,2);
            return;
        }
        BCLLog.d("ConfigureDevice","setWifiIPCConfigAndChangeModeOnce()");
        BCLLog.printActionLog("Wifi camera add","Start configuring device Once");

        OnceCfgWifi wifiIPCConfig = new OnceCfgWifi();
        // The one-shot config always uses user name "admin". The hotspot password becomes the new
        // device password, and the router SSID and password come from wlanInfo.
        wifiIPCConfig.setStrUserName("admin");
        wifiIPCConfig.setStrUserNewPwd(strAPPwd);
        wifiIPCConfig.setStrEssid(wlanInfo.getWLAN_userName());
        wifiIPCConfig.setStrWifiConPwd(wlanInfo.getWLAN_password());

        easyDevice.setWifiIPCConfigAndChangeModeOnce(wifiIPCConfig, new TDSDKListener.TDWifiIPConfigCallBack() {
            @Override
            public void setWifiConfigSuccess(int rescode) {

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
                // A failed one-shot config records fail type 3 and then retries the connection
                // instead of going straight to the result page.
                retryConnectDevice();
            }
        });
    }


    private void getDevQrCode() {
        if (easyDevice == null){
            BCLLog.e("getDevQrCode: easyDevice == null");
            return;
        }


        if (easyDevice.getDeviceLogonStatus() != 1&&easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceNotActivation.getValue()){
            configureDeviceFailedReason = BCLStringUtils.getString(R.string.adm_device_notonline);
            configureDeviceFailType = 2;
            ToResultController(false,configureDeviceFailedReason,2);
            return;
        }


        // The retry budget is three. Starting from 0, the QR code is requested at counts 0, 1 and
        // 2, and the fourth entry gives up with fail type 3.
        if (configureDeviceRetryCount >= 3){
            BCLLog.printActionLog("Wifi camera add","Reconnect the device more than 3 times, and will jump to the error page");

            BCLLog.e("tag", "GetDeviceFactoryIDError: ");
            BCLLog.printActionLog("Wifi camera add","getDevQrCode result: failed");
            configureDeviceFailedReason = BCLStringUtils.getString(R.string.adm_wifiipc_get_factoryid_failed);
            configureDeviceFailType = 3;
            ToResultController(false,configureDeviceFailedReason,3);
            return;
        }

        // Every error recurses through this method, so the logon-status and retry checks above are
        // re-evaluated before each new request.
        easyDevice.getDevQrcode(new TDSDKListener.TDGetDevQrcodeCallback() {
            @Override
            public void onSuccess(String qrCode) {
                step7GetDevQrcode = true;

                if (!TextUtils.isEmpty(qrCode)){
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
                factoryID = qrCode;
                //配置成功,请务必重置retry的个数
                configureDeviceRetryCount = 0;
                // The QR code, or the kept factory ID, becomes factoryID before the one-shot
                // config is sent.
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
        if (easyDevice != null){
            easyDevice.getKernelVersion(new TDSDKListener.TDGetDeviceKernelVersionCallBack() {
                @Override
                public void onSuccess(String s) {
                    BCLLog.printActionLog("Get device kernel version :" + s);
                    // An empty result keeps the previous version. Errors are only logged, so
                    // upload logs just omit the version.
                    if (!TextUtils.isEmpty(s)) deviceKernelVersion = s;
                }

                @Override
                public void onError(int i) {
                    BCLLog.printActionLog("Get device version error:" + i);
                }
            });
        }
    }

    /**
     * Returns either "" or a leading comma plus the version, so it can be appended as an optional
     * extra field. For example, "wifi add,12345" becomes "wifi add,12345,V1".
     */
    private String getKernelVersionForUploadLog(){
        if (TextUtils.isEmpty(deviceKernelVersion)){
            return "";
        }else {
            return "," + deviceKernelVersion;
        }
    }

    //设备升级
    private void ddnsDevUpgrade() {
        BCLLog.d("Device Upgrade ddnsDevUpgrade");
        BCLLog.printActionLog("Wifi camera add","Device Upgrade");
        // Without a device or router info, the upgrade is skipped and P2P activation continues
        // directly.
        if (easyDevice == null || wlanInfo == null){
            activateDeviceP2PConfig();
            return;
        }
        String devKernelVersion = easyDevice.getDeviceVersionInto();
        String devUserAccount = wlanInfo.getWLAN_userName();
        String devSid = strDevSSID.replace("TAP","");

        // An upgrade is pushed only when all three checks hold: the SID prefix is listed, the
        // kernel version is listed, and the account contains one of the characters
        // checkAccountFormat looks for.
        if (!checkSidIsNeedUpgrade(strDevSSID)
                ||!checkVersionIsNeedUpgrade(devKernelVersion)
                || !checkAccountFormat(devUserAccount)){
            activateDeviceP2PConfig();
            return;
        }

        //创建资源文件临时目录路径
        String DevUpgradeSourceDir = AppMacro.DEV_UPGRADE_PACKAGE;
        // The package is copied out of the assets on every upgrade attempt, overwriting any
        // earlier copy in that directory.
        copyAssetFile("NVSS_V26.0.X.2023XXXX_SP5.box", DevUpgradeSourceDir);

        /**
         *  再启动升级请求的时候  我这边发起一个延时10秒的超时
         *  当10秒内 升级请求有结果回调时 取消超时的延时任务。假如没有回调结果。在10秒以后强制执行下一步
         */
        if (handler != null){
            handler.sendEmptyMessageDelayed(106,10*1000);
        }

        // The path is a plain concatenation, so DEV_UPGRADE_PACKAGE must end with a path
        // separator. The file name must match the one copied above.
        String filePathName = DevUpgradeSourceDir + "NVSS_V26.0.X.2023XXXX_SP5.box";
        startDevUpgrade(filePathName);
    }

    private void startDevUpgrade(String filePathName) {

        if (!TextUtils.isEmpty(filePathName)  && easyDevice != null){
            BCLLog.d("WifiConnectDeviceController","startDevUpgrade:" + filePathName);
            easyDevice.wifiDeviceUpgrade(filePathName, new TDSDKListener.TDDevUpdateCallBack() {
                @Override
                public void onSuccess(int result) {
                    if (handler != null){
                        // A result arrived, so the pending 10-second timeout message is cancelled.
                        handler.removeMessages(106);
                    }

                    if (easyDevice == null){
                        return;
                    }
                    // The version is read before the timeout check, so it is recorded even when
                    // the result arrives late.
                    currentKernelVersion = easyDevice.getDeviceVersionInto();
                    BCLLog.d("WifiConnectDeviceController","startDevUpgrade success:" + result);

                    // After a timeout, the flow has already been forced forward. A late result
                    // must not advance it a second time.
                    if (isDevUpgradeTimeOut){//清求升级的时候已经超时直接return
                        return;
                    }

                    if (isSupportOnceConfig){//一键配置仅仅只需要实现一次配置WIFI
                        // On the one-key-config path, P2P activation is attempted once. The QR
                        // code is fetched whether that activation succeeds or fails.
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
                    BCLLog.e("WifiConnectDeviceController","startDevUpgrade onerror:" + errorCode);

                    if (handler != null){
                        handler.removeMessages(106);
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
            // With no package path or no device, the timeout is cancelled and the flow continues
            // exactly as if the upgrade had been skipped.
            if (handler != null){
                handler.removeMessages(106);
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
        // The length check uses the raw SID, but the six-character prefix is taken after removing
        // "TAP". For example, "TAP123456789" is compared as "123456". needUpgradeStartCodeArr must
        // be non-null here.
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
        boolean flag = false;
        if (TextUtils.isEmpty(version)){
            return false;
        }
        // Exact string match only; needUpgradeKernelVersionArr must be non-null.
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
        if (TextUtils.isEmpty(userAccount)){
            return false;
        }
        // Returns true when the account has a leading or trailing space, or contains %, ; or '.
        // True means such a character is present, not that the format is valid.
        if (userAccount.startsWith(" ")||userAccount.endsWith(" ")||userAccount.contains("%")||userAccount.contains(";")||userAccount.contains("'")){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Overwrites outputPath + fileName, creating the directory if needed. I/O errors are only
     * printed, and outputPath is returned either way, so callers cannot tell whether the copy
     * succeeded.
     */
    public String copyAssetFile(String fileName, String outputPath) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = getAssets().open(fileName);
            File file = new File(outputPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            fos = new FileOutputStream(outputPath + fileName);
            // The asset is copied in 1024-byte chunks until read returns -1.
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            while ((byteCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
            }
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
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
}
