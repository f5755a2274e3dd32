/*
 * Runs a device's remote system-settings screen when the phone reaches the device through the
 * device's own Wi-Fi access point. At startup it reads the Host, product id and access-point SSID
 * from the launching bundle, fills the view, resolves the device time zone to a numeric code and
 * derives the access-point password from the SSID. While resumed, a handler message that
 * reschedules itself shows the phone clock each second. Once Wi-Fi is enabled, a background Timer
 * tries to join the access point every two seconds; joining it stops the Timer and creates a
 * DDNS-type SDK device, and the online broadcast for that device refreshes easyDevice. Time sync,
 * factory reset, self-test and restart all go through easyDevice and report by toast, while
 * onClickBack and onDestroy share the teardown of receivers, handler, device and Timer.
 */
package com.LorsaLix.remotesetting;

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

import androidx.core.app.ActivityCompat;

import com.LorsaLix.R;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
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

public class P2PV3DCMWIFIAPRemoteSettingSystemConfigurationController extends BaseController implements P2PV3DCMRemoteSettingSystemConfigurationView.MfrmRemoteSettingSystemConfigurationViewDelegate {

    private P2PV3DCMRemoteSettingSystemConfigurationView remoteSettingSystemConfigurationViewMfrm;
    private Host host;
    private String strProductId;
    private DeviceStatueBroadcast deviceStatusBroadcast;
    /**
     * Stays -1 only until getBundleData runs, which replaces a missing or -1 extra with channel 1.
     */
    private int channelNum = -1;

    /**
     * SDK handle used by every device command; a null value makes each command show the not-online
     * toast instead. It is replaced when the online broadcast arrives and destroyed on teardown.
     */
    private TDEasyDevice easyDevice;

    private Date currentTime;
    /**
     * Last clock string shown, in yyyy-MM-dd HH:mm:ss; onClickSynchronize sends this value, so it
     * is null until the first clock tick has run.
     */
    private String systemTime;
    /**
     * Code matched to the displayed zone by index in the parallel number array, or picked by the
     * user through onClickTimeZone; it is what synchronisation sends.
     */
    private String timeZoneNumber;
    /**
     * Used by setTimerZone when the zone string is not found in the zone-name array.
     */
    private String DEFAULT_TIMER_ZONE_NUMBER = "108";

    private static final int MESS_UPDATE_TIME = 1; //更新時間
    private static final int AGAIN = 1000;

    private String strSSID;
    /**
     * Set in onCreateFunc from the SSID, so it depends on getBundleData having run first.
     */
    private String strAPPwd;
    /**
     * Counts Timer ticks across every start of the auto-connect Timer, because startAutoTimer does
     * not reset it; above 10 the page gives up.
     */
    private int autoNum = 0;
    /**
     * Guards against starting a second connect request while one is outstanding; startAutoTimer
     * clears it so the first tick of a new run can try again.
     */
    private boolean isConnectWifi = false;

    private WifiBroadcastReceiver wifiReceiver;
    /**
     * Set once the phone is confirmed on the target SSID so repeated Wi-Fi broadcasts do not log
     * in twice; onResume clears it.
     */
    private boolean isDealWifiChange = false;

    private TimerTask autoTask;
    private Timer autoTimer;
    private AssAlertDialog assAlertDialog;

    /**
     * Drives the on-screen clock: each MESS_UPDATE_TIME message refreshes the time and posts the
     * next one 1000 ms later, so only one chain should be pending at a time.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MESS_UPDATE_TIME:
                    setSystemTime();
                    // Re-posting here keeps the clock running until cancelTimer removes the
                    // message or teardown clears the handler.
                    handler.sendEmptyMessageDelayed(MESS_UPDATE_TIME, 1000);
                    break;
            }

            return false;
        }
    });

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.p2pv3_dcm_activity_remote_setting_system_configuration_controller);
        remoteSettingSystemConfigurationViewMfrm = findViewById(R.id.rs_remote_setting_system_configration_view);
        remoteSettingSystemConfigurationViewMfrm.setDelegate(this);
        getTimeZoneData();
        // isP2p is true for every connection type except DDNS, and the view hides parts of itself
        // based on this flag.
        remoteSettingSystemConfigurationViewMfrm.iSHideByiCoonType(isP2p());
        remoteSettingSystemConfigurationViewMfrm.setPlayBackZoneVisibility(isSupportTimeZone());
        remoteSettingSystemConfigurationViewMfrm.initData(host);
        remoteSettingSystemConfigurationViewMfrm.setMaintainView(false);
        BarUtils.setStatusBarLightMode(this, true);

        // The password is derived from the access-point SSID, so the connect call in
        // autoConnectWifi uses a password that matches the device's network name.
        strAPPwd = MD5Utils.getWifiPwd(strSSID);
        registDevStatusBroadcast();
    }

    private boolean isP2p() {
        // Compares the host's stored connection type with the DDNS enum value.
        return host.getiConnType() != TDEnumeration.ConnType.DDNS.getValue();
    }

    private boolean isSupportTimeZone() {
        // Returns true only when the app config, its function status and a supportDeviceZone value
        // of exactly 1 are all present; any missing piece yields false.
        AppConfigInfo configInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (configInfo != null) {
            FunctionStatus functionStatus = configInfo.getFunctionStatus();
            if (functionStatus != null) {
                int supportDeviceZone = functionStatus.getSupportDeviceZone();
                if (supportDeviceZone == 1)
                    return true;
            }
        }
        return false;
    }

    private void registDevStatusBroadcast() {
        deviceStatusBroadcast = new DeviceStatueBroadcast();
        IntentFilter deviceFilter = new IntentFilter();
        deviceFilter.addAction("dranonix.intent.action.DEVICE_MESSAGE");
        // The overload that takes an export flag exists only from API 33 (TIRAMISU), so older
        // releases use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(deviceStatusBroadcast, deviceFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(deviceStatusBroadcast, deviceFilter);
        }
    }

    private void showNoWifiDialog() {
        // The dialog is built once and reused on later calls; OK opens the system Wi-Fi settings
        // and Cancel leaves the page.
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
            }, BCLStringUtils.getString(R.string.p2pv3_dcm_default_operation_tips), BCLStringUtils.getString(R.string.p2pv3_dcm_wifi_whether_to_open_wifi), BCLStringUtils.getString(R.string.p2pv3_dcm_local_setting_cancel), BCLStringUtils.getString(R.string.p2pv3_dcm_local_setting_confirm));
        }
        assAlertDialog.show();
    }


    private void registWifiBroad() {
        // Drops the receiver from the previous onResume first, because onPause does not unregister
        // it and repeated resumes would otherwise stack duplicates.
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
        }
        wifiReceiver = new WifiBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // Listens for Wi-Fi on/off, network connection changes and scan results; the receiver acts
        // only on the first two.
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(wifiReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(wifiReceiver, filter);
        }
    }

    /**
     * Normalises a device zone string into the format used by the zone-name array. For example,
     * "CST-5:00DST" is cut at the first 'D' to "CST-5:00", becomes "GMT-5:00" and then
     * "GMT-05:00"; "GMT+0:00" becomes "GMT"; "GMT+10:30" is unchanged.
     */
    private String parseTimeZone(String timeZone) {
        if (TextUtils.isEmpty(timeZone)) {
            // An empty input falls back to the phone's own zone from TimeZomeUtil.
            timeZone = TimeZomeUtil.getTimeZone();
        }
        if (timeZone.contains("DST")) {
            // indexOf finds the first 'D', so the cut lands on "DST" only when no earlier 'D'
            // appears in the string.
            int index = timeZone.indexOf("D");
            timeZone = timeZone.substring(0, index);
        }
        timeZone = timeZone.replace("CST", "GMT");
        String[] parts = timeZone.split(":");
        // Only strings shaped like a four-character prefix plus an hour before a colon are padded;
        // a string with no colon is returned as it is after the earlier replacements.
        if (parts.length > 1 && parts[0].length() > 4) {
            String prefix = parts[0].substring(0, 4);
            String hour = parts[0].substring(4);
            if (!"0".equals(hour)) {
                if (hour.length() == 1) {
                    hour = "0" + hour;
                }
                timeZone = prefix + hour + ":" + parts[1];
            } else {
                timeZone = "GMT";
            }
        }
        return timeZone;
    }

    /**
     * Every path ends in setTimerZone, whether host or device is missing, CGI is unsupported, or
     * the request succeeds or fails, so the view always gets a zone and timeZoneNumber is always
     * set once a branch completes.
     */
    private void getTimeZoneData() {
        if (host == null) {
            setTimerZone(null);
            return;
        }
        // This local lookup by host id shadows the field, which getBundleData fetched by product
        // id.
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            setTimerZone(null);
            return;
        }

        if (easyDevice.getSupportCGIAbility()) {
            showMyProgressDialog();
            // The progress dialog shown just before this call is hidden in both callbacks.
            easyDevice.getSummerTimeInfo(new TDSDKListener.TDGetSummerTimeInfoCallBack() {
                @Override
                public void onSuccess(CGITimeRequestBean bean) {
                    hiddenProgressDialog();
                    String timeZone;
                    if (bean == null || TextUtils.isEmpty(bean.getTimeZone())) {
                        setTimerZone(null);
                    } else {
                        timeZone = parseTimeZone(bean.getTimeZone());
                        setTimerZone(timeZone);
                    }
                }

                @Override
                public void onError(int errCode) {
                    hiddenProgressDialog();
                    setTimerZone(null);
                }
            });
        } else {
            setTimerZone(null);
        }
    }

    /**
     * Finds the zone string in the name array and copies the entry at the same index from the
     * number array; the two arrays are assumed to be the same length and in the same order.
     */
    private void setTimerZone(String timeZone) {
        String[] timerZoseList = BCLStringUtils.getStringArray(R.array.p2pv3_dcm_remote_setting_time_zone_list);
        String[] timeZoneListNumber = BCLStringUtils.getStringArray(R.array.p2pv3_dcm_remote_setting_time_zone_list_number);
        if (TextUtils.isEmpty(timeZone)) {
            timeZone = TimeZomeUtil.getTimeZone();
        }
        boolean isFindTimerZonNumber = false;
        for (int i = 0; i < timerZoseList.length; i++) {
            // Matching is exact, so a zone that parseTimeZone did not normalise to the array's
            // format falls through to the default number while still showing the raw string.
            if (timerZoseList[i].equals(timeZone)) {
                timeZoneNumber = timeZoneListNumber[i];
                isFindTimerZonNumber = true;
                break;
            }
        }

        if (!isFindTimerZonNumber) {
            timeZoneNumber = DEFAULT_TIMER_ZONE_NUMBER;
        }
        remoteSettingSystemConfigurationViewMfrm.setTimeZone(timeZone);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the login guard so a connection made after returning from the Wi-Fi settings
        // screen triggers a fresh login.
        isDealWifiChange = false;
        // Without the Wi-Fi-related permissions no receiver is registered; the permission dialog
        // then requests them, and onRequestPermissionsResult finishes the setup.
        boolean authority = WifiSupportUtil.applicationAuthority(this);
        if (authority) {
            registWifiBroad();
            if (!WifiSupportUtil.isOpenWifi(this)) {
                showNoWifiDialog();
            }
        } else {
            showLocationDialog();
        }
        // The clock restarts on every resume because onPause stops it.
        initTimer();
    }

    private void showLocationDialog() {
        CommomDialog dialog = new CommomDialog(this, R.style.p2pv3_dcm_dialog);
        dialog.show();
        dialog.setTitle(BCLStringUtils.getString(R.string.p2pv3_dcm_new_smart_select_wifi_permission_info));
        dialog.isShowTitleInfo(false);
        dialog.setTitleSize(18);
        dialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                // Request code 10 must match the check in onRequestPermissionsResult. The camera
                // result is requested but never checked there.
                String[] reqPermission = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA};
                ActivityCompat.requestPermissions(P2PV3DCMWIFIAPRemoteSettingSystemConfigurationController.this, reqPermission, 10);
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 10) {
            // Both location results (indices 0 and 1) must be granted before the receiver is
            // registered; any shorter result array is ignored.
            if (grantResults != null && grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    registWifiBroad();
                    if (!WifiSupportUtil.isOpenWifi(this)) {
                        showNoWifiDialog();
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the clock is stopped here; the Wi-Fi receiver and the auto-connect Timer keep
        // running while paused.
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
        // host is dereferenced on the next lines with no null check, so the "Host" extra is
        // required.
        host = (Host) bundle.getSerializable("Host");
        strProductId = bundle.getString("StrProductId");
        // The device's QR code string is used as the access-point SSID for every connect and
        // compare step.
        strSSID = host.getStrQrcode();

        channelNum = bundle.getInt("ChannelNum", -1);
        if (channelNum == -1) {
            channelNum = 1;
        }
        // Lookup is by product id, which is also the id the status broadcast filters on.
        easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
    }

    /**
     * These delegate callbacks take no action on this screen.
     */
    @Override
    public void onClickChannelAdjust() {

    }

    @Override
    public void onClickSetDeviceNTP() {

    }

    @Override
    public void onClickSetMaintain(TDCommonDataParam alarmParam, int type) {

    }

    @Override
    public void onClickToSummerTimeView() {

    }

    public void initTimer() {
        // Removing pending messages before sending one keeps a single one-second chain. The null
        // check matters because onClickBack clears the handler.
        if (handler != null) {
            handler.removeMessages(MESS_UPDATE_TIME);
            handler.sendEmptyMessage(MESS_UPDATE_TIME);
        }
    }

    public void cancelTimer() {
        if (handler != null) {
            handler.removeMessages(MESS_UPDATE_TIME);
        }
    }

    public void setSystemTime() {
        currentTime = new Date(System.currentTimeMillis());
        // Uses the phone's local time and default locale; the result both updates the view and
        // becomes the time sent by onClickSynchronize.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        systemTime = formatter.format(currentTime);
        remoteSettingSystemConfigurationViewMfrm.setSystemTime(systemTime);
    }

    @Override
    public void onClickTimeZone(String timeZoneNumber) {
        this.timeZoneNumber = timeZoneNumber;
    }

    @Override
    public void onClickSynchronize(TDConstants.SynchronizeTimeAndZone synchronize) {
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_notonline));
            return;
        }
        showMyProgressDialog();
        // Sends the chosen synchronise mode with the current zone code and the last displayed
        // clock string.
        easyDevice.synchronizeDeviceTimeAndZone(synchronize, timeZoneNumber, systemTime, new TDSDKListener.TDSynchronizeTimeAndZoneCallBack() {
            @Override
            public void onSuccess(int iRequestCount) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_system_configuration_synchronize_successed));
            }

            @Override
            public void onError(int errCode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_system_configuration_synchronize_failed) + "(" + errCode + ")");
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
            public void onSuccess(boolean isSuccess) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_restore_factory_success));
                // On success the app returns to the home screen and this page finishes, since the
                // device's settings no longer apply.
                ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity").navigation(P2PV3DCMWIFIAPRemoteSettingSystemConfigurationController.this);
                finish();
            }

            @Override
            public void onError(int errCode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_restore_factory_faild) + "(" + errCode + ")");
            }
        });
    }

    @Override
    public void onClickSelfTest() {
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_notonline));
            return;
        }

        showMyProgressDialog();
        // Self-test and restart share one SDK call and differ only in the mode enum passed.
        easyDevice.selfTestOrRestart(TDConstants.DeviceTestOrRestart.SELF_TEST, new TDSDKListener.TDSelfTestOrRestartCallBack() {
            @Override
            public void onSuccess(int iReqCount) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_system_configuration_selftest_successed));
            }

            @Override
            public void onError(int errCode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_system_configuration_selftest_failed) + "(" + errCode + ")");
            }
        });
    }

    @Override
    public void onClickRestart() {
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_notonline));
            return;
        }

        showMyProgressDialog();
        easyDevice.selfTestOrRestart(TDConstants.DeviceTestOrRestart.RESTART, new TDSDKListener.TDSelfTestOrRestartCallBack() {
            @Override
            public void onSuccess(int iReqCount) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_system_configuration_restart_successed));
            }

            @Override
            public void onError(int errCode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_system_configuration_restart_failed) + "(" + errCode + ")");
            }
        });
    }

    @Override
    public void onClickPlayBackZoneSelect() {
        // Navigation happens only when the host has a non-empty id, which is passed on together
        // with the product id.
        if (host != null && !TextUtils.isEmpty(host.getStrId())) {
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMPlayBackTimeZoneActivity")
                    .withString("hostId", host.getStrId())
                    .withString("strProductId", strProductId)
                    .navigation();
        }
    }

    @Override
    public void onClickBack() {
        if (deviceStatusBroadcast != null) {
            unregisterReceiver(deviceStatusBroadcast);
            deviceStatusBroadcast = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // Nulling the handler turns later initTimer and cancelTimer calls into no-ops.
            handler = null;
        }
        if (easyDevice != null) {
            TDEasySDK.getInstance().destroyEasyDevice(easyDevice);
            easyDevice = null;
        }

        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }

        isDealWifiChange = false;
        isConnectWifi = false;
        stopAutoTimer();
        finish();
    }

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
        // Clearing the guard lets the first tick of the new run issue a connect request.
        isConnectWifi = false;
        // A cancelled TimerTask or Timer cannot be reused, so callers run stopAutoTimer first to
        // make both fields null and get fresh objects here.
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

        // First run is immediate, then every 2000 ms, on the Timer's own thread.
        autoTimer.schedule(autoTask, 0, 2000);
    }

    private void autoConnectWifi() {
        // A connect attempt is made only when WifiSupportUtil reports the SSID as effective or
        // finds an entry for it; otherwise the tick only counts.
        if (WifiSupportUtil.isEffective(strSSID, this) || (WifiSupportUtil.isExsits(strSSID, this) != null)) {
            if (!isConnectWifi) {
                isConnectWifi = true;
                WifiSupportUtil.connectWifiApByNameAndPwd(this, strSSID, strAPPwd, callBackWifi);
            }
        }
        autoNum++;
        BCLLog.e("tag", "autoConnectWifi:Automatic connection wifi mode ");
        // With ticks at 0, 2000, 4000 ms and so on, autoNum exceeds 10 on the eleventh tick, about
        // 20 seconds into a first run.
        if (autoNum > 10) {
            // The timer ticks on its own thread; leaving the page runs on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_connect_wifi_ap_failed));
                    onClickBack();
                }
            });
        }
    }


    @Override
    protected void onDestroy() {
        // Same release sequence as onClickBack; the null checks skip anything that path already
        // freed.
        if (deviceStatusBroadcast != null) {
            unregisterReceiver(deviceStatusBroadcast);
            deviceStatusBroadcast = null;
        }
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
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
        // The back key runs the full teardown and finish before the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    private class DeviceStatueBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent with no action is ignored, and the -100 default marks a missing event
            // extra.
            if (intent.getAction() == null) {
                return;
            }
            String deviceId = intent.getStringExtra("deviceId");
            int event = intent.getIntExtra("event", -100);
            if (event != -100 && deviceId != null) {
                // Only events for this page's product id are handled; any such event ends the
                // progress dialog.
                if (!deviceId.equals(strProductId)) {
                    return;
                }
                hiddenProgressDialog();
                if (event == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                    // The device is fetched again on the online event because loginDDNSHost
                    // creates a new SDK device without storing it in the field.
                    easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
                    BCLLog.e("hostId TDDeviceLogonOnline" + deviceId);
                }
            }
        }
    }

    public class WifiBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                int status = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                // Enabling Wi-Fi restarts the auto-connect loop from scratch unless the target
                // network has already been handled.
                if (status == WifiManager.WIFI_STATE_ENABLED) {
                    if (!isDealWifiChange) {
                        stopAutoTimer();
                        startAutoTimer();
                        showMyProgressDialog();
                    }
                }
            }


            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {//监听wifi的连接状态即是否连上了一个有效无线路由
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    //获取联网状态的NetWorkInfo对象
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    //获取的State对象则代表着连接成功与否等状态
                    NetworkInfo.State state = networkInfo.getState();
                    //判断网络是否已经连接
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService("wifi");
                    if (wifiManager == null) {
                        return;
                    }
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    // WifiInfo reports the SSID wrapped in double quotes, so the target name is
                    // quoted before comparing.
                    if (state == NetworkInfo.State.CONNECTED && wifiInfo.getSSID().equals("\"" + strSSID + "\"")) {
                        if (!isDealWifiChange) {
                            // Set before stopping the Timer and logging in so that further
                            // connected broadcasts for the same network are ignored.
                            isDealWifiChange = true;
                            stopAutoTimer();
                            loginDDNSHost();
                        }
                    }
                }
            }

        }
    }

    private void loginDDNSHost() {
        // Called before the device is created, so the new DDNS connection is set up after the
        // network binding step.
        WifiSupportUtil.bindWIFIToNetwork(P2PV3DCMWIFIAPRemoteSettingSystemConfigurationController.this);
        // Any existing device is destroyed first so only one SDK device remains for this screen.
        if (easyDevice != null) {
            TDEasySDK.getInstance().destroyEasyDevice(easyDevice);
            easyDevice = null;
        }

        // Created under the host id with the host's stored address, port and credentials as an
        // IP/domain DDNS connection; the result arrives through the device-status broadcast.
        TDEasySDK.getInstance().createEasyDevice(host.getStrId(), TDEnumeration.ConnType.DDNS.getValue(),
                TDDevConnInfo.getDDNSDeviceInfo(host.getStrAddress(), host.getiPort(), host.getUsername(), host.getPassword(),
                        com.mobile.basesdk.config.Enum.SubConnType.IPDOMAIN.getValue()));
    }

    /**
     * Counts failed connect results across the whole page lifetime; nothing shown resets it.
     */
    private int wifiCount = 0;
    private WifiSupportUtil.CallBack callBackWifi = new WifiSupportUtil.CallBack() {
        @Override
        public void connnectResult(boolean isConnect) {
            // Success is ignored here because the network-state broadcast handles login.
            if (isConnect) {
                return;
            }
            String currentWifiSsid = WifiSupportUtil.getWIFIName(P2PV3DCMWIFIAPRemoteSettingSystemConfigurationController.this);

            // A failure counts only when the phone is not actually on the target SSID, including a
            // null or "<unknown ssid>" name; twenty such failures close the page.
            if (currentWifiSsid == null || !currentWifiSsid.equals(strSSID) || currentWifiSsid.equals("<unknown ssid>")) {
                wifiCount++;
                if (wifiCount >= 20) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_connect_wifi_ap_failed));
                    onClickBack();
                }
            }
        }
    };


}
