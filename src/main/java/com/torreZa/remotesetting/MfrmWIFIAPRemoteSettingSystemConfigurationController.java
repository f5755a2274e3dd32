/*
 * Runs the system-configuration screen for a device reached over its own Wi-Fi access point: it
 * joins the AP named by the host's QR-code field, creates a DDNS-type device connection, and then
 * lets the user sync time and zone, self-test, restart or factory-reset through that device.
 * Control flows from onResume (permission and Wi-Fi checks) to WifiBroadcastReceiver, which starts
 * a 2-second retry timer and, once the phone is on the right SSID, calls loginDDNSHost.
 * DeviceStatueBroadcast then picks up easyDevice when the online event arrives. A handler message
 * loop refreshes the shown phone time every second while the page is resumed.
 */
package com.torreZa.remotesetting;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.R;
import com.mobile.basesdk.bean.CGITimeRequestBean;
import com.mobile.basesdk.bean.TDCommonDataParam;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.mobile.commonlibrary.common.utils.MD5Utils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.mobile.commonlibrary.common.utils.WifiSupportUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.CommomDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * WIFIAP系统设置
 */
public class MfrmWIFIAPRemoteSettingSystemConfigurationController extends BaseController implements RsMfrmRemoteSettingSystemConfigurationView.MfrmRemoteSettingSystemConfigurationViewDelegate{
    private RsMfrmRemoteSettingSystemConfigurationView remoteSettingSystemConfigurationViewMfrm;
    private TDEasyDevice easyDevice;
    private Host host;
    /**
     * Zone number sent with a sync; filled by setTimerZone from the parallel number array, or
     * replaced by the user's pick in onClickTimeZone.
     */
    private String timeZoneNumber;
    /**
     * Phone time as "yyyy-MM-dd HH:mm:ss", rewritten every second by setSystemTime; this string is
     * what onClickSynchronize sends.
     */
    private String systemTime;
    private DeviceStatueBroadcast deviceStatusBroadcast;
    private String strProductId;
    private Date currentTime;
    private static final int MESS_UPDATE_TIME = 0X01;
    private WeakHandler handler;
    /**
     * Delay in milliseconds before the clock message is posted again, so the clock advances once
     * per second.
     */
    private static final int AGAIN = 1000;
    /**
     * Used when the zone string matches no entry in the zone list, so timeZoneNumber is never left
     * empty.
     */
    private String DEFAULT_TIMER_ZONE_NUMBER = "108";
    private AssAlertDialog assAlertDialog;
    private WifiBroadcastReceiver wifiReceiver;
    private int channelNum = -1;
    /**
     * Set from the host's QR-code field in getBundleData and used as the AP name to join and to
     * compare against the connected SSID.
     */
    private String strSSID;
    private String strAPPwd;

    /**
     * Ticks of the auto-connect timer; once it passes 10 the page gives up and leaves.
     */
    private int autoNum = 0;
    private Timer autoTimer;
    private TimerTask autoTask;
    /**
     * Stops autoConnectWifi from sending a second connect request while one started by the current
     * timer is pending; startAutoTimer clears it.
     */
    private boolean isConnectWifi = false;
    /**
     * Set once the phone is on the target SSID, so that repeated Wi-Fi broadcasts neither restart
     * the timer nor create the device again. onResume and onClickBack clear it.
     */
    private boolean isDealWifiChange = false;
    /**
     * Handles device status broadcasts and ignores any that lack an event or belong to a device
     * other than strProductId. Every matching event closes the progress dialog. Only the online
     * event re-reads easyDevice from the SDK, which is how the device created in loginDDNSHost
     * becomes usable here.
     */
    private class DeviceStatueBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction() == null){
                return;
            }
            String deviceId = intent.getStringExtra("deviceId");
            int event = intent.getIntExtra("event", -100);
            if(event != -100 && deviceId != null){
                if (!deviceId.equals(strProductId)){
                    return;
                }
                hiddenProgressDialog();
                if(event == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()){
                    easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
                    BCLLog.e("hostId TDDeviceLogonOnline" + deviceId);
                }
            }
        }
    }

    /**
     * Result of a connect attempt. Failures count toward wifiCount only when the current SSID is
     * missing, different from strSSID, or the platform's unknown-SSID placeholder. The twentieth
     * such failure shows an error and leaves the page.
     */
    private WifiSupportUtil. CallBack callBackWifi = new WifiSupportUtil. CallBack() {
        @Override
        public void connnectResult(boolean result) {
            if (result){
                return;
            }
            String wifiName = WifiSupportUtil.getWIFIName(MfrmWIFIAPRemoteSettingSystemConfigurationController.this);
            if (wifiName==null||!wifiName.equals(strSSID) || wifiName.equals("<unknown ssid>") ){
                wifiCount++;
                if (wifiCount>=20){
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_connect_wifi_ap_failed));
                    onClickBack();
                }

            }
        }
    };
    //记录wifi连接失败次数
    private int wifiCount = 0;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.rs_activity_remote_setting_system_configuration_controller);
        remoteSettingSystemConfigurationViewMfrm = findViewById(R.id.rs_remote_setting_system_configration_view);
        // Each MESS_UPDATE_TIME message updates the clock and posts itself again 1000 ms later, so
        // one message keeps the clock running until initTimer or cancelTimer removes it.
        handler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == MESS_UPDATE_TIME) {
                    setSystemTime();
                    handler.sendEmptyMessageDelayed(MESS_UPDATE_TIME,AGAIN);
                }
                return false;
            }
        });
        remoteSettingSystemConfigurationViewMfrm.setDelegate(this);

        // Reads host, so the bundle data must already be loaded. A null host or device falls back
        // to the phone's own zone.
        getTimeZoneData();

        remoteSettingSystemConfigurationViewMfrm.iSHideByiCoonType(isP2p());
        remoteSettingSystemConfigurationViewMfrm.setPlayBackZoneVisibility(isSupportTimeZone());
        remoteSettingSystemConfigurationViewMfrm.initData(host);
        //隐藏维护配置
        remoteSettingSystemConfigurationViewMfrm.setMaintainView(false);
        BarUtils.setStatusBarLightMode(this, true);

        // Derives the AP password from strSSID, so strSSID must already be set by getBundleData.
        strAPPwd = MD5Utils.getWifiPwd(strSSID);

        registDevStatusBroadcast();
    }

    private boolean isP2p() {
        // Any connection type other than DDNS counts as P2P.
        return host.getiConnType() != TDEnumeration.ConnType.DDNS.getValue();
    }

    /**
     * True only when the app config exists, has a function status, and its device-zone flag is
     * exactly 1; a missing config hides the playback-zone entry.
     */
    private boolean isSupportTimeZone() {
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus status = appConfigInfo.getFunctionStatus();
            if (status != null) {
                return status.getSupportDeviceZone() == 1;
            }
        }
        return false;
    }

    private void registDevStatusBroadcast() {
        deviceStatusBroadcast = new DeviceStatueBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("dranonix.intent.action.DEVICE_MESSAGE");
        // API 33 and later require an explicit export flag when registering a runtime receiver;
        // this one is registered as exported.
        if (android.os.Build.VERSION.SDK_INT >= 33) { // Android 13
            this.registerReceiver(deviceStatusBroadcast, filter, Context.RECEIVER_EXPORTED);
        }else{
            registerReceiver(deviceStatusBroadcast, filter);
        }
    }

    /**
     * 提示开启wifi
     */
    private void showNoWifiDialog() {
        // The dialog is built once and reused on later calls. Confirm opens the system Wi-Fi
        // settings, and the Wi-Fi check runs again in onResume when the user comes back.
        if (assAlertDialog == null) {
            assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    assAlertDialog.dismiss();
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));

                }

                @Override
                public void onCancel() {
                    assAlertDialog.dismiss();
                    onClickBack();
                }
            },BCLStringUtils.getString(R.string.dcm_default_operation_tips),BCLStringUtils.getString(R.string.dcm_wifi_whether_to_open_wifi),
                    BCLStringUtils.getString(R.string.dcm_local_setting_cancel),BCLStringUtils.getString(R.string.dcm_local_setting_confirm));
        }
        assAlertDialog.show();
    }

    /**
     * 注册WiFi广播监听器
     */
    private void registWifiBroad() {
        // onResume can call this on every resume, so the old receiver is removed first to keep
        // only one registered.
        if (wifiReceiver != null) {
            this.unregisterReceiver(wifiReceiver);
        }
        wifiReceiver = new WifiBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // Both Wi-Fi state actions are sticky broadcasts, so registering delivers the current
        // state at once. That is what starts the timer when Wi-Fi is already on.
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            this.registerReceiver(wifiReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(wifiReceiver, filter);
        }
    }

    /**
     * 将设备返回的时区转换为列表中的GMT格式
     */
    private String parseTimeZone(String timeZone) {
        if (TextUtils.isEmpty(timeZone)) {
            timeZone = TimeZomeUtil.getTimeZone();
        }
        // 去掉夏令时后缀
        String zone = timeZone.contains("DST") ? timeZone.substring(0, timeZone.indexOf("D")) : timeZone;
        String result = "GMT";
        String gmtZone = zone.replace("CST", "GMT");
        String[] parts = gmtZone.split(":");
        // The first part must be longer than the four-character prefix, such as "GMT+", to hold an
        // hour; only the first two colon-separated parts are used.
        if (parts.length > 1 && parts[0].length() > 4) {
            String prefix = parts[0].substring(0, 4);
            String hour = parts[0].substring(4);
            if (!"0".equals(hour)) {
                // 小时补足两位
                result = hour.length() == 1 ? prefix + "0" + hour + ":" + parts[1] : parts[0] + ":" + parts[1];
            }
        } else {
            result = gmtZone;
        }
        return result;
    }

    /**
     * Every path ends in setTimerZone, so timeZoneNumber is set even when the device lacks the CGI
     * ability, returns an empty zone, or fails.
     */
    private void getTimeZoneData() {
        if (host == null) {
            setTimerZone(null);
            return;
        }
        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (device == null) {
            setTimerZone(null);
            return;
        }
        if (device.getSupportCGIAbility()) {
            showMyProgressDialog();
            device.getSummerTimeInfo(new TDSDKListener.TDGetSummerTimeInfoCallBack() {
                @Override
                public void onSuccess(CGITimeRequestBean bean) {
                    hiddenProgressDialog();
                    if (bean != null && !TextUtils.isEmpty(bean.getTimeZone())) {
                        setTimerZone(parseTimeZone(bean.getTimeZone()));
                        return;
                    }
                    setTimerZone(null);
                }

                @Override
                public void onError(int errcode) {
                    hiddenProgressDialog();
                    setTimerZone(null);
                }
            });
        } else {
            setTimerZone(null);
        }
    }

    /**
     * zoneList and zoneNumberList are parallel arrays: the zone label at index i maps to the
     * number at the same index. The first exact match wins. Example: if "GMT+08:00" sits at index
     * i, timeZoneNumber becomes zoneNumberList[i]. With no match, the default number is used while
     * the unmatched string is still shown.
     */
    private void setTimerZone(String timeZone) {
        String[] zoneList = BCLStringUtils.getStringArray(R.array.dcm_remote_setting_time_zone_list);
        String[] zoneNumberList = BCLStringUtils.getStringArray(R.array.dcm_remote_setting_time_zone_list_number);
        if (TextUtils.isEmpty(timeZone)) {
            timeZone = TimeZomeUtil.getTimeZone();
        }
        boolean found = false;
        for (int i = 0; i < zoneList.length; i++) {
            if (zoneList[i].equals(timeZone)) {
                timeZoneNumber = zoneNumberList[i];
                found = true;
                break;
            }
        }
        if (!found) {
            timeZoneNumber = DEFAULT_TIMER_ZONE_NUMBER;
        }
        remoteSettingSystemConfigurationViewMfrm.setTimeZone(timeZone);
    }

    public class WifiBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //广播的action可能为空，需要特别注意
            String action = intent.getAction();
            if (null == action) {
                return;
            }

            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action) &&
                    intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0) == WifiManager.WIFI_STATE_ENABLED) {
                //WIFI开
                if (!isDealWifiChange){
                    stopAutoTimer();
                    startAutoTimer();
                    showMyProgressDialog();
                }

            }

            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (parcelableExtra != null) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    if (wifiManager == null) {
                        return;
                    }
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    boolean isConnected = state == NetworkInfo.State.CONNECTED;
                    // getSSID returns the name wrapped in double quotes for ordinary SSIDs, so
                    // strSSID is quoted before comparing.
                    if (isConnected && wifiInfo.getSSID().equals("\"" +strSSID + "\"")) {
                        if (!isDealWifiChange){
                            // The flag is set before the login, so later CONNECTED broadcasts for
                            // the same network do nothing.
                            isDealWifiChange = true;
                            stopAutoTimer();
                            loginDDNSHost();
                        }
                    }
                }
            }
        }
    }

    private void showLocationDialog() {
        CommomDialog dialog = new CommomDialog(this, R.style.dialog);
        dialog.show();
        dialog.setTitle(BCLStringUtils.getString(R.string.dcm_new_smart_select_wifi_permission_info));
        dialog.isShowTitleInfo(false);
        dialog.setTitleSize(18);
        dialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                // The confirm button asks for these permissions with request code 10, which
                // onRequestPermissionsResult matches. The left button leaves the page.
                String[] perms = new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CAMERA
                };
                ActivityCompat.requestPermissions(MfrmWIFIAPRemoteSettingSystemConfigurationController.this, perms, 10);
            }
        });

        dialog.setOnLeftClickListener(new CommomDialog.OnLeftClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                onClickBack();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 10) {
            // Only the first two results are checked, the coarse and fine location grants; the
            // camera result does not affect the outcome. If either is refused, no Wi-Fi receiver
            // is registered.
            if (grantResults != null && grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                registWifiBroad();
                if (!WifiSupportUtil.isOpenWifi(this)) {
                    showNoWifiDialog();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on each resume, so a connection started after returning from the settings screen
        // can log in again.
        isDealWifiChange = false;
        if (WifiSupportUtil.applicationAuthority(this)) {
            registWifiBroad();
            if(!WifiSupportUtil.isOpenWifi(this)){
                showNoWifiDialog();
            }
        } else {
            showLocationDialog();
        }
        // Restarts the one-second clock; onPause removes the message so the clock stops in the
        // background.
        initTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
    }

    @Override
    protected void getBundleData() {
        Intent intent = getIntent();
        if (intent == null) {
            BCLLog.e("intent == null");
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            BCLLog.e("bundle == null");
            return;
        }
        // Host and product id come from the launching bundle. easyDevice may still be null here,
        // and in that case it is filled in later by the status receiver.
        host = (Host)bundle.getSerializable("Host");
        strProductId = bundle.getString("StrProductId");
        strSSID = host.getStrQrcode();
        channelNum = bundle.getInt("ChannelNum", -1);
        // A missing "ChannelNum" extra yields -1, which becomes channel 1.
        if (channelNum == -1){
            channelNum = 1;
        }

        easyDevice =  TDEasySDK.getInstance().getEasyDevice(strProductId);
    }

    public void initTimer() {
        if (null != handler) {
            // The pending message is removed before sending, so repeated resumes never leave two
            // clock loops running.
            handler.removeMessages(MESS_UPDATE_TIME);
            handler.sendEmptyMessage(MESS_UPDATE_TIME);
        }
    }

    public void cancelTimer() {
        if (null != handler) {
            handler.removeMessages(MESS_UPDATE_TIME);
        }
    }

    public void setSystemTime(){
        // Uses the phone's local time, not the device's; the formatter is built on each tick.
        currentTime = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        systemTime =  formatter.format(currentTime);
        remoteSettingSystemConfigurationViewMfrm.setSystemTime (systemTime );
    }

    @Override
    public void onClickTimeZone(String timeZoneNumber) {
        // A user pick overrides the device-derived number until the next setTimerZone call.
        this.timeZoneNumber = timeZoneNumber;
    }
    @Override
    public void onClickSynchronize(TDConstants.SynchronizeTimeAndZone synchronizeTimeAndZone) {
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_notonline));
            return;
        }
        showMyProgressDialog();
        // Sends the chosen mode together with the current zone number and the last formatted phone
        // time.
        easyDevice.synchronizeDeviceTimeAndZone(synchronizeTimeAndZone, timeZoneNumber, systemTime, new TDSDKListener.TDSynchronizeTimeAndZoneCallBack() {
            @Override
            public void onSuccess(int result) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_system_configuration_synchronize_successed));
            }

            @Override
            public void onError(int errcode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_system_configuration_synchronize_failed) + "(" + errcode + ")");
            }
        });
    }

    @Override
        public void onClickRestoreFactory() {
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_notonline));
            return;
        }

        showMyProgressDialog();
        easyDevice.deviceRestoreFactory(new TDSDKListener.TDRestoreFactoryCallBack() {
            @Override
            public void onSuccess(boolean isSucceed) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_restore_factory_success));

                // After a successful reset the app goes to the home route and this page finishes.
                ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity").navigation(MfrmWIFIAPRemoteSettingSystemConfigurationController.this);
                finish();
            }

            @Override
            public void onError(int errcode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_restore_factory_faild) + "(" + errcode + ")");
            }
        });
    }

    @Override
    public void onClickSelfTest() {
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_notonline));
            return;
        }
        showMyProgressDialog();
        easyDevice.selfTestOrRestart(TDConstants.DeviceTestOrRestart.SELF_TEST, new TDSDKListener.TDSelfTestOrRestartCallBack() {
            @Override
            public void onSuccess(int result) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_system_configuration_selftest_successed));

            }

            @Override
            public void onError(int errcode) {
                hiddenProgressDialog();
                ToastUtils.showShort( BCLStringUtils.getString(R.string.dcm_remote_setting_system_configuration_selftest_failed) + "(" + errcode + ")");
            }
        });
    }

    @Override
    public void onClickRestart() {
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_notonline));
            return;
        }
        showMyProgressDialog();
        easyDevice.selfTestOrRestart(TDConstants.DeviceTestOrRestart.RESTART, new TDSDKListener.TDSelfTestOrRestartCallBack() {
            @Override
            public void onSuccess(int result) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_system_configuration_restart_successed));

            }

            @Override
            public void onError(int errcode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_system_configuration_restart_failed) + "(" + errcode + ")");

            }
        });
    }

    @Override
    public void onClickToSummerTimeView() {

    }

    @Override
    public void onClickPlayBackZoneSelect() {
        if (host != null && !TextUtils.isEmpty(host.getStrId())) {
            // Opens the playback-zone screen only when the host has a non-empty id, which is
            // passed as "hostId".
            ARouter.getInstance().build("/torreza/DCMPlayBackTimeZoneActivity").withString("hostId", host.getStrId()).navigation();
        }
    }

    /**
     * Releases everything the page holds and sets each reference to null, so onDestroy skips what
     * is already released. Unregistering the same receiver twice would throw
     * IllegalArgumentException.
     */
    @Override
    public void onClickBack() {
        if (deviceStatusBroadcast != null){
            unregisterReceiver(deviceStatusBroadcast);
            deviceStatusBroadcast = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (easyDevice != null) {
            TDEasySDK.getInstance().destroyEasyDevice(easyDevice);
            easyDevice = null;
        }

        if (wifiReceiver != null) {
            this.unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
        isDealWifiChange = false;
        isConnectWifi =false;
        stopAutoTimer();
        finish();
    }

    /**
     * Both objects are dropped after cancel, because a cancelled Timer or TimerTask cannot be
     * reused. startAutoTimer then builds new ones.
     */
    private void stopAutoTimer() {
        if (autoTask != null) {
            autoTask.cancel();
            autoTask = null;
        }

        if (autoTimer != null) {
            autoTimer.cancel();
            autoTimer = null;
        }
    }

    private void startAutoTimer() {
        isConnectWifi = false;
        if (autoTask == null) {
            autoTask = new TimerTask() {
                @Override
                public void run() {
                    autoConnectWifi();
                }
            };
        }
        if (autoTimer == null) {
            autoTimer = new Timer();
        }
        // No initial delay and a 2000 ms period: the first attempt runs at once, then every two
        // seconds on the timer's own thread.
        autoTimer.schedule(autoTask, 0, 2000);
    }

    /**
     * A connect request goes out only when the SSID is recognized by one of the two
     * WifiSupportUtil checks and none is pending from this timer run. Example: with autoNum
     * starting at 0, the eleventh tick, about 20 seconds after the first, raises it to 11 and ends
     * the page.
     */
    private void autoConnectWifi(){
        if (WifiSupportUtil.isEffective(strSSID,this) || WifiSupportUtil.isExsits(strSSID,this) != null) {
            if (!isConnectWifi){
                isConnectWifi = true;
                //连接wifi
                WifiSupportUtil.connectWifiApByNameAndPwd(this,strSSID, strAPPwd, callBackWifi);
            }
        }
        autoNum++;
        BCLLog.e("tag","autoConnectWifi:Automatic connection wifi mode ");
        if (autoNum > 10){
            // The timer ticks on its own thread; leaving the page runs on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_connect_wifi_ap_failed));
                    onClickBack();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Same guarded release as onClickBack; references already set to null there are skipped.
        if (deviceStatusBroadcast != null){
            unregisterReceiver(deviceStatusBroadcast);
            deviceStatusBroadcast = null;
        }
        if (wifiReceiver != null) {
            this.unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
        if (easyDevice != null) {
            TDEasySDK.getInstance().destroyEasyDevice(easyDevice);
            easyDevice = null;
        }
        stopAutoTimer();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through onClickBack, which finishes the page. The event is still
        // passed to the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Any earlier device object is destroyed before a new DDNS connection is created from the
     * host's address, port and credentials. The new device is not kept here; easyDevice is filled
     * in when DeviceStatueBroadcast sees the online event for strProductId.
     */
    private void loginDDNSHost() {
        WifiSupportUtil.bindWIFIToNetwork(this);
        if (easyDevice != null) {
            TDEasySDK.getInstance().destroyEasyDevice(easyDevice);
            easyDevice = null;
        }
        TDEasySDK.getInstance().createEasyDevice(host.getStrId(), TDEnumeration.ConnType.DDNS.getValue(), TDDevConnInfo.getDDNSDeviceInfo(host.getStrAddress(), host.getiPort(), host.getUsername(), host.getPassword(), com.mobile.basesdk.config.Enum.SubConnType.IPDOMAIN.getValue()));

    }

    @Override
    public void onClickChannelAdjust() {

    }

    @Override
    public void onClickSetDeviceNTP() {

    }

    @Override
    public void onClickSetMaintain(TDCommonDataParam commonDataParam, int channelNum) {

    }
}
