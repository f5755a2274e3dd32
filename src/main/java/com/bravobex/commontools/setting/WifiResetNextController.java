/*
 * Shows the step that follows a device reset and decides which connection screen comes next.
 * Intent extras are read into fields, and `initView` connects the `WifiResetNextView` so that its
 * back and next clicks call back into this activity. `addType` drives the flow: it picks the
 * header text, whether a one-button notice appears on entry, and which of three controllers
 * `onClickNext` starts. Every forward path finishes this activity. Back either finishes at once
 * or, when `needClose` is set, first asks for confirmation and closes the
 * `WifiConnectDeviceController` instance.
 */
package com.bravobex.commontools.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.bravobex.R;
import com.bravobex.album.video.BaseController;
import com.bravobex.commontools.apconnect.WifiConnectDeviceByAPController;
import com.bravobex.commontools.setting.constract.WifiSettingDeleget;
import com.bravobex.commontools.setting.dialog.AutoWifiDialog;
import com.bravobex.commontools.wired.WifiConnectDeviceByWiredController;
import com.mobile.commonlibrary.common.utils.StatusBarUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;

/**
 * <pre>
 *     desc   : 重启设备下一步
 * </pre>
 */
public class WifiResetNextController extends BaseController implements WifiSettingDeleget.ViewBase {

    /**
     * `strAPSSID` and `strAPPwd` are read from the launching intent and passed on unchanged as
     * extras to whichever screen `onClickNext` opens.
     */
    private String strAPSSID;
    private String strAPPwd;
    private WifiResetNextView mResetNextViewWifi;
    /**
     * When true, Back opens the confirmation dialog instead of finishing directly; it stays false
     * if the extra is absent.
     */
    private boolean needClose = false;
    private AutoWifiDialog backDialog;
    /**
     * `addType` and `connType` default to -1 when the extras are missing; `addType` -1 falls
     * through to the final else branch of `onClickNext` and so opens `WifiStartSettingController`.
     */
    private int addType;
    private int connType;
    private String deviceType;

    @Override
    protected void getBundleData() {
        // `onCreateFunc` and `initView` read `addType`, so these extras must already be loaded
        // when they run.
        strAPSSID = getIntent().getStringExtra("strAPSSID");
        strAPPwd = getIntent().getStringExtra("strAPPwd");
        needClose = getIntent().getBooleanExtra("needClose", false);
        addType = getIntent().getIntExtra("addType", -1);
        connType = getIntent().getIntExtra("connType", -1);
        deviceType = getIntent().getStringExtra("deviceType");

    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wifi_reset_next_controller);
        // The status bar is tinted with `add_device_bg` only when `StatusBarLightMode` returns a
        // non-zero value.
        if (StatusBarUtil.StatusBarLightMode(WifiResetNextController.this) != 0) {
            StatusBarUtil.initWindows(this, getResources().getColor(R.color.add_device_bg));

        }
        initView();
        initBackdialog();
        // Every `addType` except 3, including the -1 default, shows this one-button notice on
        // entry; the `onOk` body is empty, so pressing the button triggers nothing in this class.
        if (addType != 3) {
            AssOneBtnDialog assOneBtnDialog = new AssOneBtnDialog(this, new AssOneBtnDialog.DialogListener() {
                @Override
                public void onOk() {

                }
            }, "", getResources().getString(R.string.mm_wifiipc_rest_post), getString(R.string.mm_wifi_set_has_rest));
            assOneBtnDialog.show();
        }

    }

    @Override
    public void MessageNotify(long session, String msg, int result, int param) {

    }

    @Override
    public void MainNotifyFun(int what, int arg1, String arg2, int arg3, Object param) {

    }

    private void initView() {
        mResetNextViewWifi = (WifiResetNextView) findViewById(R.id.wifi_reset_next_view);
        mResetNextViewWifi.setDeleget(this);
        if (addType == 3) {
            mResetNextViewWifi.updateTxt();
        }


    }

    /**
     * The dialog is built only once thanks to the null check, while its title and listener are set
     * on every call. `setCancelable(false)` stops the Back key or an outside touch from dismissing
     * it.
     */
    private void initBackdialog() {
        if (backDialog == null) {
            backDialog = new AutoWifiDialog(WifiResetNextController.this, R.style.dialog);
            backDialog.setCancelable(false);
        }
        backDialog.setTitle(getResources().getString(R.string.mm_qure_quit_camera));
        backDialog.isShowTitleInfo(false);
        backDialog.setListener(new AutoWifiDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                // `getInstance()` can return null, so `close()` is called only when an instance is
                // present; the activity finishes in either case.
                if (WifiConnectDeviceController.getInstance() != null) {
                    WifiConnectDeviceController.getInstance().close();
                }
                finish();
            }
        });
    }

    @Override
    public void onClickBack() {
        // Reached both from the view's back button and from the hardware Back key through
        // `onKeyDown`.
        if (needClose) {
            backDialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void onClickNext() {
        // With `addType` 3 the wired controller is opened with `from` fixed at 0 and `random`
        // forwarded. With `addType` 1 the AP controller gets this intent's `from`. Any other value
        // opens `WifiStartSettingController` with `deviceType` and no `addType`.
        if (addType == 3) {
            Intent intent = new Intent(this, WifiConnectDeviceByWiredController.class);
            intent.putExtra("strAPPwd", strAPPwd);
            intent.putExtra("strAPSSID", strAPSSID);
            intent.putExtra("from", 0);
            intent.putExtra("connType", connType);
            intent.putExtra("addType", 3);
            intent.putExtra("deviceType", deviceType);
            intent.putExtra("random", getIntent().getStringExtra("random"));
            startActivity(intent);
            // Finishing right after `startActivity` takes this screen off the back stack, so Back
            // on the next screen does not return here.
            finish();
        } else if (addType == 1) {
            Intent intent = new Intent(this, WifiConnectDeviceByAPController.class);
            intent.putExtra("strAPPwd", strAPPwd);
            intent.putExtra("strAPSSID", strAPSSID);
            intent.putExtra("connType", connType);
            intent.putExtra("addType", 1);
            intent.putExtra("from", getIntent().getIntExtra("from", -1));
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(WifiResetNextController.this, WifiStartSettingController.class);
            intent.putExtra("strAPPwd", strAPPwd);
            intent.putExtra("strAPSSID", strAPSSID);
            intent.putExtra("connType", connType);
            intent.putExtra("deviceType", deviceType);
            intent.putExtra("from", getIntent().getIntExtra("from", -1));
            startActivity(intent);
            finish();
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through onClickBack and consumed here; other keys go to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
