/*
 * Drives one step of adding a Wi-Fi camera: it shows WifiResetView, plays a voice tip while the
 * page is visible, and decides where the Next button leads. getBundleData copies the launch extras
 * into fields. Those fields are sent on to the next page, together with "from" and "random", which
 * are read again from the launch intent. With addType 1 the user goes to the AP connect page.
 * Otherwise Bluetooth devices pass a location permission check before the Bluetooth connect page,
 * and other devices may wait up to 30 seconds for an upgrade-download broadcast before the Wi-Fi
 * setting page. The pending timer and the registered receiver are shared state, released when the
 * broadcast arrives or in onDestroy.
 */
package com.zalrevio.wificonnect.setting;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;

import com.zalrevio.R;
import com.zalrevio.bluetooth.view.ADMBluetoothConnectActivity;
import com.zalrevio.wificonnect.apconnect.WifiConnectDeviceByAPController;
import com.zalrevio.wificonnect.setting.constract.WifiSettingDeleget;
import com.zalrevio.wificonnect.util.ADMWifiCheckUpgradeUtil;
import com.zalrevio.wificonnect.util.WifiTTSPlayer;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.mobile.basesdk.config.AppMacro;
import com.mobile.bluetooth.BluetoothManager;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.mobile.commonlibrary.common.utils.PermissionsUtils;
import com.mobile.commonlibrary.common.utils.StatusBarUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.CommomDialog;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.util.concurrent.TimeUnit;

/**
 * WifiResetNextController opens this page through ARouter with this exact path string, so the two
 * strings must stay identical.
 */
@Route(path = "/zalrevio/wificonnect/setting/WifiResetController")
public class WifiResetController extends BaseController implements WifiSettingDeleget.WifiRestView {

    /**
     * Null until initView binds it from the layout, which is why onNewIntent checks it first.
     */
    private WifiResetView mResetViewWifi;

    private String strAPPwd;
    private String strAPSSID;
    /**
     * addType and connType default to -1 when the launch intent lacks them; addType 1 selects the
     * AP branch in onClickNext, and any other value selects the Bluetooth or Wi-Fi branch.
     */
    private int addType;
    private int connType;
    private String deviceType;
    private boolean isNewQrcode;
    private boolean isBarcodeReplace;
    /**
     * Handle of the 30-second fallback timer started in onClickNext; it is non-null only while
     * that timer may still fire.
     */
    private Disposable disposable;
    /**
     * Built on the first call to showGetLocationPermissionDialog and reused afterwards, so its
     * message is the one computed on that first call.
     */
    private PermissionGetDialog locationPermissionDialog;
    private boolean isBluetoothDevice;
    /**
     * Set in onClickNext just before jumpBluetoothSetting and forwarded as strBlueName; it stays
     * null on the other paths.
     */
    private String bluetoothName;


    /**
     * Strings stay null and booleans false when an extra is missing; nothing here checks the
     * values.
     */
    @Override
    protected void getBundleData() {
        strAPSSID = getIntent().getStringExtra("strAPSSID");
        strAPPwd = getIntent().getStringExtra("strAPPwd");
        addType = getIntent().getIntExtra("addType", -1);
        connType = getIntent().getIntExtra("connType", -1);
        deviceType = getIntent().getStringExtra("deviceType");
        isNewQrcode = getIntent().getBooleanExtra("isNewQrcode", false);
        isBarcodeReplace = getIntent().getBooleanExtra("isBarcodeReplace", false);
        isBluetoothDevice = getIntent().getBooleanExtra("isBluetoothDevice", false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the view's blue-light check is reset; the fields are not read again, and
        // getIntent() keeps returning the first launch intent because setIntent is not called.
        super.onNewIntent(intent);
        if (mResetViewWifi != null) {
            mResetViewWifi.uncheckBlueLight();
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wifi_reset_controller);
        // When StatusBarLightMode returns a non-zero value, the window is tinted with the
        // add_device_bg color.
        if (0 != StatusBarUtil.StatusBarLightMode(this)) {
            StatusBarUtil.initWindows(this, getResources().getColor(R.color.add_device_bg));
        }
        initView();
    }

    @Override
    protected void onStart() {
        // onStart runs on every return to the foreground, so the tip replays each time; onPause
        // stops it.
        super.onStart();
        //播放提示音
        WifiTTSPlayer.playBlueLightTip();
    }

    @Override
    protected void onPause() {
        super.onPause();
        WifiTTSPlayer.stopCurrentMedia();
    }

    //初始化数据
    private void initView() {
        mResetViewWifi = (WifiResetView) findViewById(R.id.wifi_reset_view);
        mResetViewWifi.setDeleget(this);
        setWifiDeviceImg();
    }

    //类型设置
    private void setWifiDeviceImg() {
        // A missing view is logged and skipped instead of causing a crash.
        if (null == mResetViewWifi) {
            BCLLog.e("mResetViewWifi == null");
            return;
        }
        mResetViewWifi.setWifiType();
    }

    @Override
    public void onClickBack() {
        // Back does not leave at once: the confirm dialog finishes the activity only when its
        // button is pressed, and onKeyDown routes the hardware back key here too.
        CommomDialog dialog = new CommomDialog(this, R.style.dialog);
        dialog.show();
        dialog.setTitle(BCLStringUtils.getString(R.string.adm_qure_quit_camera));
        dialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                //退出添加设备
                WifiResetController.this.finish();

                BCLLog.printActionLog("Wifi camera add", "Configure the camera - Exit the wireless add configuration through the camera");
            }
        });
    }

    @Override
    public void onClickNext() {//跳转下一页
        // addType 1 forwards every field except random to the AP connect page and closes this one;
        // the password goes through getAesEncrypt before it is logged.
        if (1 == addType) {
            Intent intent = new Intent(this, WifiConnectDeviceByAPController.class);
            intent.putExtra("strAPPwd", strAPPwd);
            intent.putExtra("strAPSSID", strAPSSID);
            intent.putExtra("from", getIntent().getIntExtra("from", -1));
            intent.putExtra("connType", connType);
            intent.putExtra("deviceType", deviceType);
            intent.putExtra("isNewQrcode", isNewQrcode);
            intent.putExtra("isBarcodeReplace", isBarcodeReplace);
            startActivity(intent);
            finish();

            BCLLog.printActionLog("Wifi camera add", "Configure the camera interface, click the Next button, add directly through the camera, and enter the " +
                    "addType:" + addType + " strAPPwd:" + TDDataSDK.getInstance().getAesEncrypt(strAPPwd) + " strAPSSID:" + strAPSSID + " connType:" + connType
                    + " deviceType:" + deviceType + " from:" + getIntent().getIntExtra("from", -1));
        } else {
            // Every "TAP" is removed from the SSID. For example, "TAP1234" gives "1234", so the
            // Bluetooth name becomes "TBP1234" and the upgrade checks use "1234".
            String wifiSsid = strAPSSID.replace("TAP", "");//蓝牙设备名称跟wifi名称一样
            if (isBluetoothDevice) {
                bluetoothName = "TBP" + wifiSsid;
                jumpBluetoothSetting();
            } else {
                //设备支持升级且升级包未下载完成时，等待下载完成或超时后再跳转
                if (ADMWifiCheckUpgradeUtil.isDeviceIsSupportUpgrade(wifiSsid, this)
                        && !ADMWifiCheckUpgradeUtil.checkAllPackageDownload(wifiSsid, this)) {
                    // Receiver and timer race: whichever comes first hides the progress dialog and
                    // opens the Wi-Fi setting page, and the receiver disposes the timer so the
                    // timer cannot jump again after it.
                    registWifiUpdateDownLoadBroadcast();
                    showMyProgressDialog();
                    // Disposing the earlier timer keeps at most one pending after repeated Next
                    // taps; the receiver registration is guarded separately in
                    // registWifiUpdateDownLoadBroadcast.
                    if (null != disposable)
                        disposable.dispose();
                    // The timer emits once after 30 seconds and then completes; observeOn moves
                    // doOnComplete to the main thread, where dialogs and startActivity must run.
                    disposable = Observable.timer(30, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(new Action() {
                                @Override
                                public void run() throws Exception {
                                    hiddenProgressDialog();
                                    jumpWifiSetting();
                                }
                            })
                            .subscribe();
                    // Returning here keeps the direct jump below from firing before the download
                    // finishes or the timeout expires.
                    return;
                }
                jumpWifiSetting();
            }
        }
    }

    private void jumpWifiSetting() {
        // from picks the statistics event: the common-tools value logs one event, and any other
        // value, including the -1 default, logs the other.
        int from = getIntent().getIntExtra("from", -1);
        if (from == AppMacro.SET_WIF_CAMA_FROM_COMMON_TOOLS) {
            StatisticManager.getInstance().onEvent(this, "DM_to_wifi_setting_by_commontool");
        } else {
            StatisticManager.getInstance().onEvent(this, "DM_to_wifi_setting_by_add");
        }
        // Unlike the AP branch, random is forwarded, and finish() removes this page from the back
        // stack.
        Intent intent = new Intent(this, WifiStartSettingController.class);
        intent.putExtra("strAPPwd", strAPPwd);
        intent.putExtra("strAPSSID", strAPSSID);
        intent.putExtra("connType", connType);
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("isNewQrcode", isNewQrcode);
        intent.putExtra("isBarcodeReplace", isBarcodeReplace);
        intent.putExtra("random", getIntent().getStringExtra("random"));
        intent.putExtra("from", from);
        startActivity(intent);
        finish();

        BCLLog.printActionLog("Wifi camera add", "Configure the camera interface, click the Next button, and add it wirelessly " +
                "addType:" + addType + " strAPPwd:" + TDDataSDK.getInstance().getAesEncrypt(strAPPwd) + " strAPSSID:" + strAPSSID + " connType:" + connType
                + " deviceType:" + deviceType + " random:" + getIntent().getStringExtra("random") + " from:" + getIntent().getIntExtra("from", -1));
    }

    private void jumpBluetoothSetting() {
        // Both coarse and fine location must be granted; if either is missing, the explanation
        // dialog is shown and the jump waits for the permission callback.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            showGetLocationPermissionDialog();
            return;
        }
        jumpBlueConnect();
    }

    public void showGetLocationPermissionDialog() {
        // The message is the location-permission text with the project name filled in, followed on
        // a new line by the agreement and privacy texts.
        String content = com.mobile.commonlibrary.common.common.AppMacro.replaceProjectName(BCLStringUtils.getString(com.pellarel.R.string.cl_blue_location_permission_content))
                + "\n" + BCLStringUtils.getString(com.pellarel.R.string.cl_tip_argment_and_privacy)
                + BCLStringUtils.getString(com.pellarel.R.string.cl_tips_content_user_argment)
                + BCLStringUtils.getString(com.pellarel.R.string.cl_tips_content_five)
                + BCLStringUtils.getString(com.pellarel.R.string.cl_tips_content_privacy);
        // onOk starts the system request, onCancel closes the BluetoothManager and leaves the add
        // flow, and the two link callbacks open the protocol page with tag 1 or tag 2.
        if (locationPermissionDialog == null) {
            locationPermissionDialog = new PermissionGetDialog(WifiResetController.this, new PermissionGetDialog.DialogListener() {
                @Override
                public void onOk() {
                    requestPermission();
                }

                @Override
                public void onCancel() {
                    BluetoothManager.getInstance().close();
                    WifiResetController.this.finish();
                }

                @Override
                public void onClickPrivate() {
                    BCLLog.printActionLog("[showGetAudioPremissionDialog]-onClickPrivate");
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").
                            withInt("tag", 1)
                            .navigation();
                }

                @Override
                public void onClickUserArgment() {
                    BCLLog.printActionLog("[showGetAudioPremissionDialog]-onClickUserArgment");
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").
                            withInt("tag", 2)
                            .navigation();
                }
            }, content);
        }
        locationPermissionDialog.show();
    }

    private void requestLocationPermission() {
        new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                requestPermission();
            }

            @Override
            public void onCancel() {
            }
        }, BCLStringUtils.getString(R.string.adm_new_smart_select_wifi_permission_info)).show();
    }

    private void requestPermission() {
        // A grant leads to jumpBlueConnect. A denial shows a dialog whose OK button opens the
        // system permission settings, and nothing resumes the flow until Next is pressed again.
        PermissionUtils.permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        jumpBlueConnect();
                    }

                    @Override
                    public void onDenied() {
                        showSetPermissionDialog();
                    }
                })
                .request();
    }

    /**
     * 跳转至蓝牙连接页
     */
    private void jumpBlueConnect() {
        // Unlike the other jumps, this one does not finish, so this page stays under the Bluetooth
        // connect page.
        Intent intent = new Intent(this, ADMBluetoothConnectActivity.class);
        intent.putExtra("strAPPwd", strAPPwd);
        intent.putExtra("strAPSSID", strAPSSID);
        intent.putExtra("connType", connType);
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("isNewQrcode", isNewQrcode);
        intent.putExtra("isBarcodeReplace", isBarcodeReplace);
        intent.putExtra("isBluetoothDevice", isBluetoothDevice);
        intent.putExtra("strBlueName", bluetoothName);
        intent.putExtra("random", getIntent().getStringExtra("random"));
        intent.putExtra("from", getIntent().getIntExtra("from", -1));
        startActivity(intent);
    }

    private void showSetPermissionDialog() {
        new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                PermissionsUtils.getInstance().jumpSysPermissionView(WifiResetController.this);
            }

            @Override
            public void onCancel() {
            }
        }, BCLStringUtils.getString(R.string.cl_get_permission_request), BCLStringUtils.getString(R.string.cl_location_permission_request),
                BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.cl_permission_setting)).show();
    }

    private void registWifiUpdateDownLoadBroadcast() {
        // The non-null field doubles as the registered flag, so repeated Next taps register the
        // receiver only once.
        if (wifiUpdateDownloadBroadcast != null) {
            return;
        }
        wifiUpdateDownloadBroadcast = new WifiUpdateDownloadBroadcast();
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("dranonix.intent.action.ACTION_WIFI_UPLOAD_DOWNLOAD_MESSAGE");
        // From API 33 the export flag is passed explicitly, and RECEIVER_EXPORTED lets broadcasts
        // sent by other apps reach this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(wifiUpdateDownloadBroadcast, intentfilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(wifiUpdateDownloadBroadcast, intentfilter);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the default finish does not run; onClickBack
        // decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClickLightTip() {
        // Opens the reset page on top of this one without finishing it. addType is passed so
        // WifiResetNextController can pick its texts and target, while needClose and
        // isBluetoothDevice are not sent and so default to false there.
        Intent intent = new Intent(this, WifiResetNextController.class);
        intent.putExtra("strAPPwd", strAPPwd);
        intent.putExtra("strAPSSID", strAPSSID);
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("isNewQrcode", isNewQrcode);
        intent.putExtra("isBarcodeReplace", isBarcodeReplace);
        intent.putExtra("from", getIntent().getIntExtra("from", -1));
        intent.putExtra("connType", connType);
        intent.putExtra("random", getIntent().getStringExtra("random"));
        intent.putExtra("addType", addType);
        startActivity(intent);
    }

    /**
     * Null whenever no receiver is registered; onDestroy and registWifiUpdateDownLoadBroadcast
     * both rely on that.
     */
    WifiUpdateDownloadBroadcast wifiUpdateDownloadBroadcast;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the timer stops it from calling jumpWifiSetting on a destroyed activity.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        if (wifiUpdateDownloadBroadcast != null) {
            unregisterReceiver(wifiUpdateDownloadBroadcast);
            wifiUpdateDownloadBroadcast = null;
        }
    }

    /**
     * Registered only while waiting for the upgrade download; any broadcast with the matching
     * action ends the wait, whatever its extras.
     */
    private class WifiUpdateDownloadBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A broadcast without an action is logged and ignored.
            if (action == null) {
                BCLLog.e("action = null");
                return;
            }
            if (action.equals("dranonix.intent.action.ACTION_WIFI_UPLOAD_DOWNLOAD_MESSAGE")) {
                hiddenProgressDialog();
                // Disposing the timer before jumping keeps it from jumping a second time after
                // this jump.
                if (disposable != null) {
                    disposable.dispose();
                    disposable = null;
                }
                jumpWifiSetting();
            }
        }
    }
}
