package com.zalrevio.wificonnect.setting;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zalrevio.R;
import com.zalrevio.wificonnect.setting.constract.WifiSettingDeleget;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.WLANInfo;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDLogoutCallback;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.AppMacro;
import com.mobile.commonlibrary.business.dnkDeviceModule.UserManager;
import com.mobile.commonlibrary.business.userModule.provider.UserProvider;
import com.mobile.commonlibrary.common.common.TDLogManager;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.utils.WifiSupportUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Wi-Fi camera add flow: logging in, polling registration status, and reporting the result page.
 */
public class WifiConnectDeviceController extends BaseController  implements WifiSettingDeleget.WifiConnectDeleget,WifiSettingDeleget.WifiDialogDeleget{

    private TimerTask checkTask;
    private Timer checkTimer;
    private String strAPSSID;
    private String strAPPwd;
    private String strDevSSID;
    private int fromType;
    private boolean isNormalPwd;
    private String factoryID;
    private WLANInfo wlanInfo;
    private String deviceType;
    private boolean isNewQrcode;
    private boolean isBarcodeReplace;
    private int connType; //连接方式
    private String connectDevicePwd;
    ConnectivityManager connectivityManager;
    private String deviceSn;
    private TDEasyDevice easyDevice;
    private String random;
    private boolean isSupportWifiDeviceReset;
    private String failedReason;
    private String iotId;//阿里添加设备需要
    private String userCustomDeviceName = "";
    private boolean isUserSelectSetLater = true; //用户是否选择稍后设置
    private boolean isUserOperatedModifyDialog = true; //用户是否操作了修改名字的dialog
    private int _tryCount = 0;
    private boolean modifyDeviceNameSuccess; //修改设备名成功
    private boolean addSuccess;//添加设备成功
    private boolean startLoginAli;//是否开始登陆阿里平台
    private boolean startCheck;
    private boolean CheckSuccess;
    private int progers;
    private String umengParamAddFailed;
    private WifiConnectDeviceView mConnectViewWifi;
    private Host host;

    private String currentKernelVersion;


    /**
     * Needs a logged-in SDK. Otherwise it sets startLoginAli, starts the login path and returns
     * without a timer.
     */
    private void startCheckP2PProTimer() {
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
                // Every "TAP" is removed, so "TAP12AB" becomes "12AB". This name is used for the
                // creation call on each tick.
                String p2pName = strDevSSID.replace("TAP", "");
                BCLLog.e("Timer Create P2PPro Device on a regular basis");
                createP2PProWifiDevice(p2pName, "admin", connectDevicePwd);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread. From 90% on, each tick does an asynchronous
                        // network check and shows a toast when offline.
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
                // Posted anew on every 2 s tick and not removed by stopcheckTimer, so the error
                // tip is shown 30 s after each tick that ran.
                ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mConnectViewWifi.showVoiceErrorTipLayout(true);
                    }
                },30*1000);
            }
        };
        checkTimer = new Timer();
        // Delay 0, so the first creation attempt runs immediately, then every 2 s on the Timer
        // thread.
        checkTimer.schedule(checkTask, 0, 2 * 1000); //每隔2秒创建一次P2PPro设备
    }

    /**
     * Can be called repeatedly. A cancelled Timer cannot be scheduled again, so each start must
     * create new Timer and TimerTask objects.
     */
    private void stopcheckTimer() {
        BCLLog.printActionLog("Wifi camera add","Timer to stop checking the device registration status");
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
     * Logs the stored user out and back in before device checking starts. With no stored password
     * nothing is ever emitted, so the 10 s timeout below ends in onError, which sets progress 49
     * and fails with type 5.
     */
    private void loginAli() {
        BCLLog.printActionLog("Wifi camera add","Ready to log in to Alibaba");
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                User userInfo = LoginUtils.getUserInfo(WifiConnectDeviceController.this);
                if (userInfo!=null && userInfo.getPassword() != null && !"".equals(userInfo.getPassword())){
                    String imei = SystemUtil.getIMEINormale(getApplication());
                    UserManager.getInstance().logOutUser(imei, userInfo.getStrId(), new TDLogoutCallback() {
                        @Override
                        public void onLogoutSuccess() {
                            UserProvider userProvider = (UserProvider)ARouter.getInstance().build("/usermodule/userservice").navigation();
                            if (userProvider == null){
                                // Fails the flow when the user service cannot be found through the
                                // router.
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
                                    // A failed login clears the stored password, name and tokens
                                    // and marks the user logged out. A later attempt then has no
                                    // password and ends by timeout.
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
                        public void onLogoutFailed(int i, String s) {
                            BCLLog.printActionLog("Wifi camera add","Login failed，var1:"+i+", var2:"+s);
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
                // ALI polls through its own timer; every other type uses the P2PPro timer.
                if(connType == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()){
                    startCheckAliTimer();
                }else {
                    startCheckP2PProTimer();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // This is the progress value that the failure log upload reports.
                progers = 49; //登录失败，失败进度直接设置小于50
                ToResultController(false,"",5);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void getHostInfoByFactoryId() {
        BCLLog.e("tag", "getHostInfoByFactoryId:Get login status " + _tryCount);
        BCLLog.printActionLog("Wifi camera add","getHostInfoByFactoryId:Get login status " + _tryCount);
        //超过24次还没上线就进入结果页面
        if(_tryCount >= 24){
            stopcheckTimer();
            if(addSuccess){
                CheckSuccess = true;
                ToResultController(true, failedReason, 4);
            }else {
                BCLLog.e("_tryCount >= 24:The addition of p2p device timed out and entered the failure interface: reason："+failedReason);
                BCLLog.printActionLog("Wifi camera add","_tryCount >= 24，The addition of p2p device timed out and entered the failure interface: reason："+failedReason+"，connType = "+connType);
                // A null failedReason becomes the text "null,connType:..." through string
                // concatenation.
                failedReason = failedReason + ",connType:" + connType;
                umengParamAddFailed = "Device add - WIFI camera - wireless connection - add failure - regularly check P2P registration status - more than 24 times";
                ToResultController(false, failedReason, 4);
            }
            return;
        }
        _tryCount++;
        //还连着摄像机的wifi要断开
        if(WifiSupportUtil.getWIFIName(this).equals(strAPSSID)){
            BCLLog.printActionLog("Wifi camera add","It is detected that the camera's WIFI is still connected and ready to disconnect");
            // Unbinding the process from the camera's network sends later traffic over the default
            // network. It does not disconnect the Wi-Fi itself.
            connectivityManager.bindProcessToNetwork(null);
        }
        // A missing easyDevice still uses up one of the 24 attempts.
        if(easyDevice == null){
            BCLLog.e("easyDevice == null");
            return;
        }
        int deviceLogonStatus = easyDevice.getDeviceLogonStatus();
        BCLLog.e("Device online status："+deviceLogonStatus);
        BCLLog.printActionLog("Wifi camera add","Device online status："+deviceLogonStatus);
        // Only status 1 ends the polling. The timer is stopped first, so no further tick runs
        // while the P2P device is being created.
        if(deviceLogonStatus == 1){
            stopcheckTimer();
            CheckSuccess = true;
            createP2PWifiDevice(getFactoryID(), "admin", connectDevicePwd);
        }
    }

    /**
     * Only ALI and P2PPRO notify. The host id is deviceSn for P2PPRO and iotId for ALI, the same
     * choice as the result page's "iotId" extra.
     */
    private void noticeDeviceListUpdateSyncHostList() {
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

    /**
     * Opens the result page only when the user has closed the rename dialog with "set later". If a
     * custom name was chosen, only modifyDeviceNameSuccess is set and no page is opened here. With
     * the dialog untouched, or with no "later" choice and an empty name, nothing happens at all.
     */
    private void checkModifyDeviceNameStatues(boolean animated,String failedReason,int failType) {
        if(!isUserOperatedModifyDialog){
            BCLLog.e("WifiConnectDeviceController","The user has not yet operated the pop-up window to modify the device name");
        }else {
            //如果用户选择了稍后修改名字
            if(isUserSelectSetLater){
                JumpToAddWifiIPCResultController(animated,failedReason,failType,false);
            }else if(!isUserSelectSetLater && !TextUtils.isEmpty(userCustomDeviceName)){
                modifyDeviceNameSuccess = true;
            }
        }
    }

    /**
     * Builds the same extras as ToResultController, plus the rename state. Here host is put even
     * when it is null.
     */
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
        // Read before destory(), so the log line and the delayed upload report the progress at the
        // moment of leaving.
        int tempProgress = progers;
        destory();

        if (animated) {
            BCLLog.printActionLog("Wifi camera add","Successfully added");
            BCLLog.printActionLog("Wifi camera add","Wifi add=========================wifi add end========================");
            // Entry from the common tools Wi-Fi setup skips the log upload and statistics, even
            // though the result page has already been opened.
            if(fromType == AppMacro.SET_WIF_CAMA_FROM_COMMON_TOOLS){
                BCLLog.printActionLog("Wifi camera add","Enter from WiFi configuration without uploading operation log");
                return;
            }
            String deviceName = strDevSSID.replace("TAP","");
            // Success is always uploaded with progress "100"; failures upload the captured
            // progress instead.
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
            // The runnable reads strDevSSID, random and connType when it runs 2 s later, not when
            // it is posted. The failure statistic below is sent before this upload.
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

    /**
     * Returns at once when the activity is finishing, so a call after the first jump does nothing.
     * ALI and P2PPRO leave through checkModifyDeviceNameStatues; every other connection type opens
     * the result page directly below.
     */
    private void ToResultController(boolean animated,String failedReason,int failType) {
        if(isFinishing()){
            return;
        }
        //阿里的设备添加没成功要删除设备
        if(connType == TDEnumeration.ConnType.ALI.getValue() && !animated && !TextUtils.isEmpty(iotId)){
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
        // Failure types 2 and 3 reconnect to the network saved in wlanInfo, so wlanInfo must be
        // set for them.
        if (failType == 2 || failType == 3) {
            //连回wifi
            WifiSupportUtil.connectWifiApByNameAndPwd(this, wlanInfo.getWLAN_userName(), wlanInfo.getWLAN_password(), new WifiSupportUtil.CallBack() {
                @Override
                public void connnectResult(boolean connnectResult) {
                    BCLLog.printActionLog("Wifi camera add","Connect WIFI outgoing parameter:connectResult:"+connnectResult);
                }
            });
        }
        // Runs on success and on failure alike.
        addUpgradePackageRecord();
        //稍后设置要刷新一下设备列表下面的设备状态
        if(isUserSelectSetLater){
            noticeDeviceListUpdateSyncHostList();
        }
        //阿里和P2PPRO设备要根据修改昵称的状态再跳转
        if(connType == TDEnumeration.ConnType.ALI.getValue() || connType == TDEnumeration.ConnType.P2PPRO.getValue()){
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
        // Here host is added only when it is non-null, unlike in JumpToAddWifiIPCResultController.
        if(host != null) {
            intent.putExtra("host", host);
        }
        this.startActivity(intent);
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

    /**
     * Records the kernel version against the AP SSID with "TAP" removed. It does nothing when
     * either value is empty. The SSID comes from strAPSSID here, while the uploads use strDevSSID.
     */
    private void addUpgradePackageRecord(){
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

}
