/*
 * Runs the step where the user sets up Wi-Fi for the device. On creation it copies `strAPPwd` to
 * the clipboard, binds `WifiStartSettingView` with this activity as its delegate, and builds two
 * `WifiDialog`s, one for 5G and one for no Wi-Fi. Each `onResume` refreshes the view and, from API
 * 23, asks for coarse location if it is not yet granted. The view reports `noWifi`, `is5G` or a
 * chosen `WLANInfo`. A `WLANInfo` is forwarded with the credentials to
 * `WifiConnectDeviceController`, and dialog buttons come back through `onClickCancle` and
 * `onClickPost`, keyed by dialog type.
 */
package com.bravobex.commontools.setting;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.bravobex.R;
import com.bravobex.album.video.BaseController;
import com.bravobex.commontools.setting.constract.WifiSettingDeleget;
import com.bravobex.commontools.setting.dialog.WifiDialog;
import com.mobile.basesdk.bean.WLANInfo;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.StatusBarUtil;
import com.mobile.commonlibrary.common.widget.dialog.CommomDialog;

/**
 * <pre>
 *     desc   :设置设备wifi
 * </pre>
 */
public class WifiStartSettingController extends BaseController implements WifiSettingDeleget.WifiSettingStartView, WifiSettingDeleget.WifiDialogDeleget {
    private WifiStartSettingView mStartSettingViewWifi;
    private String strAPSSID;
    private String strAPPwd;

    /**
     * Obtained in `onCreateFunc` before the password is placed on the clipboard.
     */
    ClipboardManager manager;
    private WifiDialog diag5G;
    private WifiDialog diaWifi;
    private String deviceType;

    /**
     * Request code passed to `requestPermissions` and matched in `onRequestPermissionsResult`.
     */
    private final static int RC_LOCATION = 1;
    private boolean updataPwdSuccess = false;

    private final static int PRIVATE_CODE = 1315;


    @Override
    protected void getBundleData() {
        strAPSSID = getIntent().getStringExtra("strAPSSID");
        strAPPwd = getIntent().getStringExtra("strAPPwd");
        // Read from the `updatepwd` extra (default false) and forwarded under the same key in
        // `onClickNext(WLANInfo)`.
        updataPwdSuccess = getIntent().getBooleanExtra("updatepwd", false);
        deviceType = getIntent().getStringExtra("deviceType");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wifi_start_setting_controller);
        if (StatusBarUtil.StatusBarLightMode(WifiStartSettingController.this) != 0) {
            StatusBarUtil.initWindows(this, getResources().getColor(R.color.add_device_bg));
        }
        manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        initView();

        initDialog();
        // Places `strAPPwd` on the primary clipboard as plain text labelled "Label", replacing the
        // current clip, each time this screen is created.
        ClipData cp = ClipData.newPlainText("Label", strAPPwd);
        manager.setPrimaryClip(cp);
    }

    @Override
    public void MessageNotify(long session, String msg, int result, int param) {

    }

    @Override
    public void MainNotifyFun(int what, int arg1, String arg2, int arg3, Object param) {

    }

    /**
     * Both dialogs are given the same 303 by 218 dp size, converted to pixels with
     * `DensityUtil.dip2px`.
     */
    private void initDialog() {
        diag5G = new WifiDialog(WifiStartSettingController.this, R.style.dialog);
        diaWifi = new WifiDialog(WifiStartSettingController.this, R.style.dialog);
        WindowManager.LayoutParams p5g = diag5G.getWindow().getAttributes();  //获取对话框当前的参数值
        p5g.width = DensityUtil.dip2px(WifiStartSettingController.this, 303);    //宽度
        p5g.height = DensityUtil.dip2px(WifiStartSettingController.this, 218);    //高度
        // The size change applies only once the edited attributes are written back with
        // `setAttributes`.
        diag5G.getWindow().setAttributes(p5g);

        WindowManager.LayoutParams pWifi = diaWifi.getWindow().getAttributes();  //获取对话框当前的参数值
        pWifi.width = DensityUtil.dip2px(WifiStartSettingController.this, 303);    //宽度
        pWifi.height = DensityUtil.dip2px(WifiStartSettingController.this, 218);    //高度
        diaWifi.getWindow().setAttributes(pWifi);


        diag5G.setValue(R.string.mm_wifiipc_no_6G_tip, R.string.mm_wifiipc_use_2_4G_tip);
        diaWifi.setValue(R.string.mm_wifiipc_connect_wifi_first, R.string.mm_wifiipc_connect_wifi_tip);
        diaWifi.setCancleValue(R.string.mm_wifiipc_cancel);

        // This activity is the delegate of both dialogs, so the type set below is what lets
        // `onClickCancle` and `onClickPost` tell them apart.
        diag5G.setDeleget(this);
        diaWifi.setDeleget(this);

        diag5G.setType(WifiDialog.DIALOG_TYPE_5G);
        diaWifi.setType(WifiDialog.DIALOG_TYPE_NOWIFI);


    }

    private void initView() {
        mStartSettingViewWifi = (WifiStartSettingView) findViewById(R.id.wifi_start_setting_view);
        mStartSettingViewWifi.setDeleget(this);


    }

    @Override
    protected void onResume() {
        super.onResume();
        mStartSettingViewWifi.onResume();
        // Runtime permission requests exist only from API 23 (M), so older versions skip the
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            getLocationToSetWifiConfig();

    }

    private void getLocationToSetWifiConfig() {
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION};
        // A request is made only while the permission is not granted; once it is granted, this
        // method does nothing.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, perms, RC_LOCATION);
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case RC_LOCATION:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    int grant = grantResults[0];
                }
                break;
            // Request codes other than `RC_LOCATION` are handed to the superclass.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A new `CommomDialog` is built on every Back; it is shown before its title and listener are
     * set, and confirming dismisses it and finishes the activity.
     */
    @Override
    public void onClickBack() {

        CommomDialog setDiaglog = new CommomDialog(this, R.style.dialog);
        setDiaglog.show();
        setDiaglog.setTitle(getResources().getString(R.string.mm_qure_quit_camera));
        setDiaglog.isShowTitleInfo(false);
        setDiaglog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public void onClickNext() {
    }

    @Override
    public void onClickChangeWifi() {
        // Opens the system Wi-Fi settings screen; `onResume` runs again when the user returns.
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    @Override
    public void onCliclHelp() {
        Intent intent = new Intent(this, WifiHelpController.class);
        startActivity(intent);
    }

    @Override
    public void noWifi() {
        // Called by the view; the null check covers a call before `initDialog` has run.
        if (diaWifi != null) diaWifi.show();
    }

    @Override
    public void is5G() {
        if (diag5G != null) diag5G.show();
    }

    @Override
    public void onClickNext(WLANInfo mWLANInfo) {
        Intent intent = new Intent(this, WifiConnectDeviceController.class);
        intent.putExtra("wlanInfo",mWLANInfo);
        intent.putExtra("strAPPwd", strAPPwd);
        intent.putExtra("strAPSSID", strAPSSID);
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("from",getIntent().getIntExtra("from",-1));
        intent.putExtra("connType",getIntent().getIntExtra("connType",-1));
        intent.putExtra("updatepwd",updataPwdSuccess);
        intent.putExtra("random",getIntent().getStringExtra("random"));
        startActivity(intent);
        finish();
    }

    @Override
    public void onClickCancle(int type) {
        if (type == WifiDialog.DIALOG_TYPE_5G) {
            if (diag5G != null) diag5G.dismiss();

        } else if (type == WifiDialog.DIALOG_TYPE_NOWIFI) {
            if (diaWifi != null) diaWifi.dismiss();

        }
    }

    @Override
    public void onClickPost(int type) {
        if (type == WifiDialog.DIALOG_TYPE_5G) {
            if (diag5G != null) diag5G.dismiss();
            onClickChangeWifi();
        } else if (type == WifiDialog.DIALOG_TYPE_NOWIFI) {
            if (diaWifi != null) diaWifi.dismiss();
            onClickChangeWifi();
        }
    }
}
