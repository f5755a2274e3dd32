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

public class WifiConnectDeviceController extends BaseController implements WifiSettingDeleget.WifiConnectDeleget,WifiSettingDeleget.WifiDialogDeleget {

    private static final int DEVICE_STATUS_ONLINE             = 1;
    private static final int ACTIVE_RET_OPERATE_ADD_SUCCESS   = 0;
    private static final int ACTIVE_RET_OPERATE_ADD_EXIST     = -30;
    private static final int ACTIVE_RET_OPERATE_DEVICE_EXIST  = -32;
    private static final int MSG_TIMER_LOGIN                  = 100;
    private static final int MSG_TIMER_UPDATE                 = 104;
    private static final int MSG_TIMER_UPDATE2                = 105;
    private static final int MSG_TIMER_CLOSE_UPGRADE          = 106;
    private static final String TAG_CONFIGURE_DEVICE          = "ConfigureDevice";

    private Timer autoTimer;
    private TimerTask autoTask;

    private String iotId;
    private String strAPSSID;
    private String strDevSSID;
    private String strAPPwd;
    private WLANInfo wlanInfo;
    private ConnectivityManager.NetworkCallback networkCallback;
    private String random;
    private String deviceSn;
    private String deviceType;
    private String currentKernelVersion;
    private String umengParamAddFailed;
    private TDEasyDevice easyDevice;
    private WifiBroadcastReceiver wifiReceiver;
    private DeviceStatusBroadcast deviceStatusBroadcast;
    private Host host;
    private boolean starLogin;

    private boolean modifyDeviceNameSuccess = false;
    private boolean addSuccess = false;
    private boolean startModify;
    private boolean loginSuccess;
    private int check = -1;
    private boolean startScanDeviceWifi;
    private boolean starConnect;
    private boolean setDeviceSuccess;

    private boolean startLoginAli;
    private boolean startCheck;
    private boolean CheckSuccess;
    private boolean isNormalPwd;

    private int progers=0;
    private final int CONNECT_WIFI_FAILED = 202;
    private final int CONNECT_WIFI = 201;
    private int retryCount = 0;
    private int autoConnectDeviceWifiRetryCount = 1;
    private boolean isWifiDialog = false;
    private boolean isSystemKeys=false;
    private final int BIND_FAIL_CODE = 401;

    private WifiSupportUtil.CallBack callBackWifi = new WifiSupportUtil.CallBack() {
        @Override
        public void connnectResult(boolean connected) {
            // A successful connect only logs the time. The rest of the flow is driven by the Wi-Fi
            // broadcasts.
            if (connected) {
                BCLLog.e("tag", "connnectResult:Connection wifi time" + System.currentTimeMillis());
                return;
            }
            String wifiName = WifiSupportUtil.getWIFIName(WifiConnectDeviceController.this);
            // A null SSID, a different SSID, or the platform placeholder "<unknown ssid>" all
            // count as not being on the target network.
            if (wifiName == null || !wifiName.equals(strAPSSID) || wifiName.equals("<unknown ssid>")) {
                // The counter is never reset here. Once it reaches 20, every later failure shows
                // the toast again.
                wifiCount++;
                if (wifiCount >= 20) {
                    com.mobile.commonlibrary.common.utils.T.showShort(WifiConnectDeviceController.this,
                            BCLStringUtils.getString(R.string.adm_wifi_set_change_faild));
                }
            }
        }
    };

    private int autoNum = 0;

    /**
     * Fixed local address that creatHost uses for the device login.
     */
    String DEV_WIFIIPC_ADDRESS="192.168.4.2";

    private boolean isConnectWifi = false;
    private Timer checkTimer;
    private TimerTask checkTask;
    private Timer checkWifiIPConfigTimer;
    private Timer checkWifiStateTimer;
    ConnectivityManager connectivityManager;
    private boolean isDealWifiChange = false;
    private int wifiCount = 0;

    private String failedReason  = "";
    private boolean isBindSuccess;

    private int fromType;

    private WifiConnectDeviceView mConnectViewWifi;
    private WifiNeedToJoinDialog needToJoinDialog;
    private WifiWantToJoinDialog wantToJoinDialog;
    private ADMWifiModifyDeviceNameView admWifiModifyDeviceNameView;
    private int connType;
    private String connectDevicePwd;
    private boolean manualConnectWifi;
    private AssAlertDialog retryAutoConnectWifiDialog;
    private AssAlertDialog chooseWifiErrorDialog;
    private CommomDialog backDialog;
    private AssAlertDialog notConnectDeviceWifiDialog;
    private AssAlertDialog manualConnectWifiDialog;

    //自定义设备名称相关
    private String userCustomDeviceName = "";

    //用户是否选择稍后设置（跳过）设备名称
    private boolean isUserSelectSetLater = true;

    //用户是否是通过点击ADMWifiModifyDeviceNameView里面的按钮而设置的完成
    private boolean isUserOperatedModifyDialog = true;

    private boolean hasModifyDevicePwd;

    /**
     * Interval in milliseconds between MSG_TIMER_UPDATE progress ticks.
     */
    private int progressTime = 300;

    private int configureDeviceRetryCount = 0;
    private static final int CONFIG_DEVICE_RETRY_COUNT_MAX = 3;
    private int configureDeviceFailType;
    private String configureDeviceFailedReason;
    private boolean checkDeviceStatusFinished = true;
    private int checkWifiIPConfigCount = 0;
    private int checkWifiStateCount = 0;

    private String msg;
    private int devicePowerCount;
    private String deviceKernelVersion = "";
    private boolean isSupportWifiDeviceReset;
    private boolean wifiScanResultUpdated = false;
    private final String TAG = "WifiConnectDeviceController";

    private boolean step1GetActivationStatus;
    private boolean step2ActivateDeviceP2PConfig;
    private boolean step3GetDeviceFactoryID;
    private boolean step4SetWifiIPCConfig;
    private boolean step5SetDeviceWifiState;
    private boolean step6ChangeDeviceWifiWorkMode;

    private String factoryID;
    private boolean isBarcodeReplace;
    private boolean step7GetDevQrcode;
    private boolean isSelfCheckSuccess;
    private boolean devUpgradeFinish;
    private boolean isDevUpgradeTimeOut;
    private List<String> needUpgradeStartCodeArr= CollectionUtils.newArrayList("488247","488248","488249","488206","488259");

    private List<String> needUpgradeKernelVersionArr= CollectionUtils.newArrayList("NVSS_V26.0.2.20230621_235785S2","NVSS_V26.0.2.20230621_235785S1","NVSS_V26.0.3.20231102_SP1","NVSS_V26.0.3.20231102","NVSS_V26.0.3.20231122");


    /**
     * 是否支持wifi设备一键入网
     */
    private boolean isSupportOnceConfig;
    private double devicePropertiesCount;
    private boolean connectSuccess;
    private boolean isNewQrcode;


    private class InnerRecevier extends BroadcastReceiver {
        /** 系统广播事件的备注字段，通知该事件的原因 */
        String SYSTEM_DIALOG_REASON_KEY = "reason";
        /** 系统广播事件的备注值，通知该事件的原因, 点击了多任务键 */
        String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        /** 系统广播事件的备注值，通知该事件的原因, 点击了HOME键 */
        String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 如果是广播事件
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // A null reason, or any reason other than the home or recents key, leaves
                // isSystemKeys unchanged.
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
    };

    private InnerRecevier mHomeKeyReceiver = null;
    private int _tryCount = 0;

    @Override
    protected void getBundleData() {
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
        // The device password starts out equal to the Wi-Fi password passed in by the caller.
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
                // On Android 13 and later the receiver is registered with an explicit export flag.
                // Older versions use the overload without flags.
                if (Build.VERSION.SDK_INT >= 33){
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
        // Replacing the stored intent makes later getIntent() reads, such as "check" and
        // "factoryID" in prepareToAdd, see the newest extras.
        setIntent(intent);
    }

    public String getFactoryID() {
        return factoryID;
    }

    public void setFactoryID(String factoryID) {
        this.factoryID = factoryID;
    }

    private void initData(){
        if(mConnectViewWifi!=null){
            mConnectViewWifi.initData(strAPSSID,strAPPwd,wlanInfo);
        }
        registerHomeKeyReceiver();
        // True only on Android 10 (Q) or later and only when the app config does not support
        // auto-connect. Below Q, or with auto-connect support, it is false.
        autoConnectWifiAndroidQ = AppConfigUtil.getInstance().isSupportAutoConnectWifi() || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? false : true;
    }

    private void initDialog(){
        initChooseWifiErrorDialog();
        needToJoinDialog=new WifiNeedToJoinDialog(this, R.style.dialog);
        wantToJoinDialog=new WifiWantToJoinDialog(this,R.style.dialog);
        admWifiModifyDeviceNameView = new ADMWifiModifyDeviceNameView(this,R.style.dialog);
        // These dialogs cannot be dismissed with the back key. The user must choose one of their
        // buttons.
        needToJoinDialog.setCancelable(false);
        wantToJoinDialog.setCancelable(false);
        admWifiModifyDeviceNameView.setCancelable(false);

        // The width and height changes take effect only when they are written back with
        // setAttributes below.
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
                // An empty name keeps whatever custom name was set before, which is "" by default.
                if (!TextUtils.isEmpty(deviceName))
                {
                    userCustomDeviceName = deviceName;
                }
                isUserSelectSetLater = false;
                isUserOperatedModifyDialog = true;
                // If checking has not succeeded yet, the user's choice is only recorded. Moving to
                // the result screen waits for the check to succeed.
                if(CheckSuccess)
                {
                    ToResultController(true,failedReason,4);
                }
            }

            @Override
            public void onClickSkip() {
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
        mConnectViewWifi=findViewById(R.id.wifi_connect_view);
        mConnectViewWifi.setDeleget(this);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        if (handler != null)
        {
            // Clearing all pending messages stops the self-rescheduling progress loops before the
            // handler reference is dropped. A queued tick would otherwise call back into a
            // destroyed activity.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        unregisterHomeKeyReceiver();
        disConnectWifiAndroidQ();
        // Pairs with the true message posted in onCreateFunc, so listeners always see the
        // connection state released when this screen goes away.
        EventBus.getDefault().post(new HandleConnectionChangeMessage(false));
    }

    /**
     * Release relevant resources
     */
    private void destory() {
        // All progress flags are reset first, so nothing left over from this run is read by a
        // later one.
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
        // Teardown runs inside one try so that a failing step, such as unregistering a receiver
        // that is no longer registered, still lets finish() run below.
        try {

            stoploginTimer();
            stopcheckTimer();
            stopAutoTimer();
            stopUpdateTimer();
            stopUpdate2Timer();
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

        if (CheckSuccess){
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
        // The dialog is built once and reused. The title and button text are set after show() on
        // every call.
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


    /**
     * Builds the login target for the device's local address. Each call gives a new id: a random
     * UUID with its four dashes removed, 32 hex characters.
     */
    private Host creatHost(){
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

    private boolean autoConnectWifiAndroidQ;

    @Override
    public void onClickCancle(int tag) {
        if(tag== WifiNeedToJoinDialog.DIALOG_TYPE_NEED_TO_JOIN_WIFI){
            if(needToJoinDialog!=null){
                needToJoinDialog.dismiss();
            }
        }else if(tag== WifiNeedToJoinDialog.DIALOG_TYPE_WANT_TO_JOIN_WIFI){
            if(wantToJoinDialog!=null){
                wantToJoinDialog.dismiss();
                // Cancelling this dialog restarts the Wi-Fi setting screen with the same SSID,
                // password, connection type and source. This screen is then torn down.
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
        if (fromType == AppMacro.SET_WIF_CAMA_FROM_COMMON_TOOLS){
            BCLLog.a("Wifi camera add", "Enter from the common tool - WiFi configuration");
        }
        //set content
        setContentView(R.layout.activity_wifi_connect_device_controller);
        // A non-zero result makes the window use the add-device background colour.
        int result = StatusBarUtil.StatusBarLightMode(this);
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

        // The host must exist before prepareToAdd, because the login message handler logs in with
        // this field.
        host=creatHost();
        connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        prepareToAdd();
        EventBus.getDefault().post(new HandleConnectionChangeMessage(true));
    }

    private void prepareToAdd()
    {
        // A check value of 1 resumes at the P2P registration check with the passed factoryID. Any
        // other value, including a missing extra (-1), starts the connection flow from the
        // beginning.
        check = getIntent().getIntExtra("check", -1);
        registWifiBroad();
        //Handle device state broadcasts
        registDevStatusBroadcast();
        if(check == 1)
        {
            factoryID = getIntent().getStringExtra("factoryID");
            _tryCount = 0;
            // If an earlier attempt already got past login or checking, the progress display
            // restarts at 40 rather than 0.
            if(CheckSuccess || startCheck || startModify || loginSuccess)
            {
                BCLLog.e("check==1 CheckSuccess || startCheck || startModify || loginSuccess");
                progers = 40;
            }
            startCheckP2PRegistState();
        }else {
            isDealWifiChange = false;
            onClickNext();
        }
    }


    /**
     * Receive message
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        // Each branch runs on the main thread. The two update messages reschedule themselves, so
        // they keep ticking until their pending messages are removed from the handler.
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_TIMER_LOGIN) {
                //Login device
                logonDeviceWithHost(host);
            } else if (msg.what == MSG_TIMER_UPDATE) {
                updatePreGress();
                // Re-posts itself every progressTime ms. At the default of 300 ms the progress
                // steps about three times per second.
                handler.sendEmptyMessageDelayed(MSG_TIMER_UPDATE, progressTime);
            } else if (msg.what == MSG_TIMER_UPDATE2) {
                update2PreGress();
                // The second progress loop ticks once per second, independent of progressTime.
                handler.sendEmptyMessageDelayed(MSG_TIMER_UPDATE2, 1000);
            }else if(msg.what == MSG_TIMER_CLOSE_UPGRADE) {
                // The timeout flag is set before the flow moves on, so later steps can tell a
                // timed-out upgrade from a finished one.
                isDevUpgradeTimeOut = true;
                // Devices with one-step network configuration go on to fetch the QR code. Others
                // go straight to P2P activation.
                if(isSupportOnceConfig) {
                    getDevQrCode();
                }else {
                    activateDeviceP2PConfig();
                }
            }
            return false;
        }
    });

}
