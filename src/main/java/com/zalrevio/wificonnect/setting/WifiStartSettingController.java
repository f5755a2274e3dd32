/*
 * Runs the first screen of device Wi-Fi setup. It reads the device and access point details from
 * the launching intent, hosts the setting view, and on the view's next callback starts either the
 * Bluetooth or the Wi-Fi connect screen with those details and the chosen network. Each time the
 * activity starts it checks both location permissions, asks for them when missing, and tells the
 * view to resume only once they are held. Two dialogs, one for a 5G network and one for no Wi-Fi,
 * share this class as their delegate and are told apart by type.
 */
package com.zalrevio.wificonnect.setting;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.zalrevio.R;
import com.zalrevio.bluetooth.view.ADMWifiBlueConnectDeviceActivity;
import com.zalrevio.wificonnect.setting.constract.WifiSettingDeleget;
import com.zalrevio.wificonnect.setting.dialog.WifiDialog;
import com.blankj.utilcode.util.PermissionUtils;
import com.mobile.basesdk.bean.WLANInfo;
import com.mobile.bluetooth.BluetoothManager;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.PermissionsUtils;
import com.mobile.commonlibrary.common.utils.StatusBarUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.CommomDialog;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

/**
 * wifi配置启动页
 **/
public class WifiStartSettingController extends BaseController implements WifiSettingDeleget.WifiSettingStartView, WifiSettingDeleget.WifiDialogDeleget {
    private WifiStartSettingView mStartSettingViewWifi;
    /**
     * Both dialogs report back through onClickCancle and onClickPost; the type set in initDialog
     * says which one was tapped.
     */
    private WifiDialog diag5G, diaWifi;
    private String strAPSSID;
    private String strAPPwd;
    private String strBlueName;
    /**
     * Read from the "updatepwd" extra and passed on under the same key.
     */
    private boolean updataPwdSuccess = false;

    private String deviceType;
    private boolean isNewQrcode;
    private boolean isBarcodeReplace;
    private boolean isBluetoothDevice;
    private boolean isSupport5G;
    /**
     * Assigned only for non-Bluetooth devices and stays null otherwise.
     */
    ClipboardManager manager;

    @Override
    protected void getBundleData() {
        // Missing extras give null strings and false flags. All of them are forwarded unchanged in
        // onClickNext.
        strAPSSID = getIntent().getStringExtra("strAPSSID");
        strAPPwd = getIntent().getStringExtra("strAPPwd");
        updataPwdSuccess = getIntent().getBooleanExtra("updatepwd", false);
        deviceType = getIntent().getStringExtra("deviceType");
        isNewQrcode = getIntent().getBooleanExtra("isNewQrcode", false);
        isBarcodeReplace = getIntent().getBooleanExtra("isBarcodeReplace", false);
        isBluetoothDevice = getIntent().getBooleanExtra("isBluetoothDevice", false);
        strBlueName = getIntent().getStringExtra("strBlueName");
        isSupport5G = getIntent().getBooleanExtra("isSupport5G", false);
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wifi_start_setting_controller);
        // The window colour is set only when StatusBarLightMode returns non-zero.
        if (StatusBarUtil.StatusBarLightMode(this) != 0) {
            StatusBarUtil.initWindows(this, getResources().getColor(R.color.add_device_bg));
        }
        initView();
        // initView must run before onStart reaches applicationAuthority, which calls onResume on
        // the setting view.
        initDialog();
        if (!isBluetoothDevice){
            manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // Puts strAPPwd on the primary clip as plain text labelled "Label", for non-Bluetooth
            // devices only.
            ClipData cd = ClipData.newPlainText("Label", strAPPwd);
            manager.setPrimaryClip(cd);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the permissions are checked again when the user returns from
        // system settings.
        applicationAuthority();
    }

    private void initDialog() {
        diag5G = new WifiDialog(WifiStartSettingController.this, R.style.dialog);
        diaWifi = new WifiDialog(WifiStartSettingController.this, R.style.dialog);
        WindowManager.LayoutParams attr5G = diag5G.getWindow().getAttributes();
        attr5G.width = DensityUtil.dip2px(this, 303f);
        attr5G.height = WindowManager.LayoutParams.WRAP_CONTENT;
        diag5G.getWindow().setAttributes(attr5G);
        WindowManager.LayoutParams attrRoot = diaWifi.getWindow().getAttributes();
        attrRoot.width = DensityUtil.dip2px(this, 303f);
        attrRoot.height = WindowManager.LayoutParams.WRAP_CONTENT;
        diaWifi.getWindow().setAttributes(attrRoot);
        diag5G.setValue(BCLStringUtils.getString(R.string.adm_wifiipc_no_5G_tip), BCLStringUtils.getString(R.string.adm_wifiipc_use_2_4G_tip));
        diaWifi.setValue(R.string.adm_wifiipc_connect_wifi_first, R.string.adm_wifiipc_connect_wifi_tip);
        diaWifi.setCancleValue(R.string.adm_local_setting_cancel);
        diag5G.setDeleget(this);
        diaWifi.setDeleget(this);
        diag5G.setType(WifiDialog.DIALOG_TYPE_5G);
        diaWifi.setType(WifiDialog.DIALOG_TYPE_NOWIFI);
    }

    private void initView() {
        mStartSettingViewWifi = (WifiStartSettingView) findViewById(R.id.wifi_start_setting_view);
        mStartSettingViewWifi.setDeleget(this);
        mStartSettingViewWifi.setSupport5G(isSupport5G);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void applicationAuthority() {
        // Missing either permission is enough to show the explanation. With both granted, the view
        // resumes straight away.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            new AssAlertDialog(WifiStartSettingController.this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    requestPermission();
                }

                @Override
                public void onCancel() {

                }
            }, BCLStringUtils.getString(R.string.adm_new_smart_select_wifi_permission_info)).show();
        } else {
            mStartSettingViewWifi.onResume();
        }
    }

    private void requestPermission() {
        // Asks for both permissions in one request. onGranted resumes the view, and onDenied
        // offers the system permission page.
        PermissionUtils.permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        mStartSettingViewWifi.onResume();
                    }

                    @Override
                    public void onDenied() {
                        // 被拒绝了 提示去app设置内启动权限
                        showSetPermissionDialog();
                    }
                })
                .request();
    }

    private void showSetPermissionDialog() {
        new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                // Opens the system permission page for this app. onStart runs the check again when
                // the user comes back.
                PermissionsUtils.getInstance().jumpSysPermissionView(WifiStartSettingController.this);
            }

            @Override
            public void onCancel() {
            }
        }, BCLStringUtils.getString(R.string.cl_get_permission_request),
                BCLStringUtils.getString(R.string.cl_location_permission_request),
                BCLStringUtils.getString(R.string.cl_cancel),BCLStringUtils.getString(R.string.cl_permission_setting)).show();
    }

    @Override
    public void onClickBack() {
        // Asks before leaving; only the confirm callback closes anything.
        CommomDialog di = new CommomDialog(WifiStartSettingController.this, R.style.dialog);
        di.show();
        di.setTitle(BCLStringUtils.getString(R.string.adm_qure_quit_camera));
        di.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                //如果是蓝牙设备，关闭蓝牙连接
                if (isBluetoothDevice) {
                    // Closes the BluetoothManager connection before finishing, but only for
                    // Bluetooth devices.
                    BluetoothManager.getInstance().close();
                }
                finish();
            }
        });
    }

    @Override
    public void onClickChangeWifi() {
        // Opens the system Wi-Fi settings. The confirm buttons of both dialogs use this same path.
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    @Override
    public void onCliclHelp() {
        startActivity(new Intent(WifiStartSettingController.this, WifiHelpController.class));
    }

    @Override
    public void noWifi() {

        // Called by the setting view. The null check covers a call made before initDialog has run.
        if (null != diaWifi) {
            diaWifi.show();
        }
    }

    @Override
    public void is5G() {
        if (null != diag5G) {
            diag5G.show();
        }
    }


    @Override
    public void onClickNext(WLANInfo wLANInfo) {
        Intent intent;
        // Bluetooth devices go to ADMWifiBlueConnectDeviceActivity and all others to
        // WifiConnectDeviceController. Both receive the same extras.
        if (isBluetoothDevice) {
            intent = new Intent(WifiStartSettingController.this, ADMWifiBlueConnectDeviceActivity.class);
        } else {
            intent = new Intent(WifiStartSettingController.this, WifiConnectDeviceController.class);
        }
        intent.putExtra("wlanInfo", wLANInfo);
        intent.putExtra("strAPPwd", strAPPwd);
        intent.putExtra("strAPSSID", strAPSSID);
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("isNewQrcode", isNewQrcode);
        intent.putExtra("isBarcodeReplace", isBarcodeReplace);
        // "from" and "connType" are copied from the launching intent and default to -1 when
        // absent.
        intent.putExtra("from", getIntent().getIntExtra("from", -1));
        intent.putExtra("connType", getIntent().getIntExtra("connType", -1));
        intent.putExtra("updatepwd", updataPwdSuccess);
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("strBlueName", strBlueName);
        intent.putExtra("random", getIntent().getStringExtra("random"));
        intent.putExtra("isSupport5G",isSupport5G);
        startActivity(intent);
        // Finishing removes this screen, so going back from the connect screen does not return
        // here.
        finish();
        // The log entry passes both passwords through getAesEncrypt. The Bluetooth entry leaves
        // out connType.
        if (isBluetoothDevice) {
            BCLLog.printActionLog("Bluetooth camera add", "In the Configure Routing interface, click the Configure Routing button to enter the parameters: " +
                    " wlanInfo: u=" + wLANInfo.getWLAN_userName() + ", p=" + TDDataSDK.getInstance().getAesEncrypt(wLANInfo.getWLAN_password()) + ", save=" + wLANInfo.isSaveSuccessful() +
                    " strAPPwd:" + TDDataSDK.getInstance().getAesEncrypt(strAPPwd) + " strAPSSID:" + strAPSSID + " deviceType:" + deviceType + " isNewQrcode:" + isNewQrcode + " from:" + getIntent().getIntExtra("from", -1)
                    + " updatepwd:" + updataPwdSuccess + " random:" +  getIntent().getStringExtra("random"));
        } else {
            BCLLog.printActionLog("Wifi camera add", "In the Configure Routing interface, click the Configure Routing button to enter the parameters: " +
                    " wlanInfo: u=" + wLANInfo.getWLAN_userName() + ", p=" + TDDataSDK.getInstance().getAesEncrypt(wLANInfo.getWLAN_password()) + ", save=" + wLANInfo.isSaveSuccessful() +
                    " strAPPwd:" + TDDataSDK.getInstance().getAesEncrypt(strAPPwd) + " strAPSSID:" + strAPSSID + " deviceType:" + deviceType + " isNewQrcode:" + isNewQrcode + " from:" + getIntent().getIntExtra("from", -1)
                    + " connType:" + getIntent().getIntExtra("connType", -1) + " updatepwd:" + updataPwdSuccess + " random:" +  getIntent().getStringExtra("random"));
        }

    }

    @Override
    public void hideNoWifiDialog() {
        if (null != diaWifi) {
            diaWifi.dismiss();
        }
    }

    @Override
    public void onClickNext() {

    }

    @Override
    public void onClickCancle(int type) {
        // The type picks which dialog to close; any other type does nothing.
        if (type == WifiDialog.DIALOG_TYPE_5G) {
            if (null != diag5G) {
                diag5G.dismiss();
            }
        } else if (type == WifiDialog.DIALOG_TYPE_NOWIFI) {
            if (null != diaWifi) {
                diaWifi.dismiss();
            }
        }
    }

    @Override
    public void onClickPost(int type) {
        // Confirming either dialog closes it and opens the system Wi-Fi settings so the user can
        // pick another network.
        if (type == WifiDialog.DIALOG_TYPE_5G) {
            if (null != diag5G) {
                diag5G.dismiss();
            }
            onClickChangeWifi();
        } else if (type == WifiDialog.DIALOG_TYPE_NOWIFI) {
            if (null != diaWifi) {
                diaWifi.dismiss();
            }
            onClickChangeWifi();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through the same confirmation as the back button and is consumed by
        // returning true. Other keys fall through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwards destruction to the setting view. The null check covers a destroy that happens
        // before initView has run.
        if (null != mStartSettingViewWifi) {
            mStartSettingViewWifi.onDestroy();
        }
    }
}
