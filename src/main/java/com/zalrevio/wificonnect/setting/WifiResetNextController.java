/*
 * Shows the reset instructions in a camera add flow and sends the user on according to addType.
 * getBundleData fills the fields from launch extras. initView and onCreateFunc then choose the
 * text and whether an extra reset notice appears, and only addType 2 gets the voice tip. Next
 * opens the wired page for 3, the AP page for 1, and the WifiResetController route for any other
 * value, finishing this page in each case. Back either finishes directly or, when needClose was
 * sent, asks first through a dialog prepared at creation.
 */
package com.zalrevio.wificonnect.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zalrevio.R;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.zalrevio.wificonnect.apconnect.WifiConnectDeviceByAPController;
import com.zalrevio.wificonnect.setting.constract.WifiSettingDeleget;
import com.zalrevio.wificonnect.setting.dialog.AutoWifiDialog;
import com.zalrevio.wificonnect.util.WifiTTSPlayer;
import com.zalrevio.wificonnect.wired.WifiConnectDeviceByWiredController;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.commonlibrary.common.utils.StatusBarUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

/**
 * 恢复出厂4G和wifi重置页面
 */

public class WifiResetNextController extends BaseController implements WifiSettingDeleget.ViewBase {

    private WifiResetNextView mResetNextViewWifi;
    private String strAPPwd;
    private String strAPSSID;
    private int addType;
    private int connType;
    private String deviceType;
    /**
     * Created once in initBackdialog and shown only when needClose is true.
     */
    private AutoWifiDialog backDialog;
    private boolean needClose = false;
    private boolean isBarcodeReplace;
    private boolean isNewQrcode;
    private boolean isBluetoothDevice;

    @Override
    protected void getBundleData() {
        strAPSSID = getIntent().getStringExtra("strAPSSID");
        strAPPwd = getIntent().getStringExtra("strAPPwd");
        // Defaults to false when the extra is absent, as in the intent built by
        // WifiResetController.onClickLightTip, so back then finishes without asking.
        needClose = getIntent().getBooleanExtra("needClose", false);
        addType = getIntent().getIntExtra("addType", -1);
        connType = getIntent().getIntExtra("connType", -1);
        deviceType = getIntent().getStringExtra("deviceType");
        isNewQrcode = getIntent().getBooleanExtra("isNewQrcode", false);
        isBarcodeReplace = getIntent().getBooleanExtra("isBarcodeReplace", false);
        isBluetoothDevice = getIntent().getBooleanExtra("isBluetoothDevice", false);
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wifi_reset_next_controller);
        if (0 != StatusBarUtil.StatusBarLightMode(this)) {
            StatusBarUtil.initWindows(this, getResources().getColor(R.color.add_device_bg));
        }
        initView();
        initBackdialog();
        // For any addType other than 3 or 1, including the -1 default, a one-button notice is
        // shown; its OK callback is empty, so it only informs.
        if (3 != addType && 1 != addType) {
            AssOneBtnDialog okDlg = new AssOneBtnDialog(this, new AssOneBtnDialog.DialogListener() {
                public void onOk() {
                }

            }, "", BCLStringUtils.getString(R.string.adm_wifiipc_rest_post), BCLStringUtils.getString(R.string.adm_wifiipc_has_reset));
            okDlg.show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only addType 2 plays and stops the reset voice tip, and onStart repeats it each time the
        // page returns to the foreground.
        if (2 == addType) {
            WifiTTSPlayer.playResetTip();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (2 == addType) {
            WifiTTSPlayer.stopCurrentMedia();
        }
    }

    //初始化数据
    private void initView() {
        mResetNextViewWifi = (WifiResetNextView) findViewById(R.id.wifi_reset_next_view);
        mResetNextViewWifi.setDeleget(this);
        // addType 3 and 1 replace the view's text with a wired or AP tip; other values keep the
        // layout's text.
        if (3 == addType) {
            mResetNextViewWifi.updateTxt(BCLStringUtils.getString(R.string.adm_wifiipc_reset_tip_by_wired));
        } else if (1 == addType) {
            mResetNextViewWifi.updateTxt(BCLStringUtils.getString(R.string.adm_wifiipc_reset_tip_by_ap));
        }
    }

    private void initBackdialog() {
        if (backDialog == null) {
            backDialog = new AutoWifiDialog(this, R.style.dialog);
            // setCancelable(false) stops back or outside taps from dismissing it, so it closes
            // through its button, which also finishes the page.
            backDialog.setCancelable(false);
        }
        // Title and listener are set even when the dialog already exists, so a repeated call only
        // rebinds them.
        backDialog.setTitle(BCLStringUtils.getString(R.string.adm_qure_quit_camera));
        backDialog.setListener(new AutoWifiDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                WifiResetNextController.this.finish();
            }
        });
    }

    @Override
    public void onClickBack() {//点击返回按钮
        if (needClose) {
            backDialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void onClickNext() {//跳转下一页

        // The wired branch sends from as 0 and addType as 3, not the values it received.
        if (3 == addType) {
            Intent intent = new Intent(this, WifiConnectDeviceByWiredController.class);
            intent.putExtra("strAPPwd", strAPPwd);
            intent.putExtra("strAPSSID", strAPSSID);
            intent.putExtra("from", 0);
            intent.putExtra("connType", connType);
            intent.putExtra("addType", 3);
            intent.putExtra("deviceType", deviceType);
            intent.putExtra("isNewQrcode", isNewQrcode);
            intent.putExtra("isBarcodeReplace", isBarcodeReplace);
            intent.putExtra("random", getIntent().getStringExtra("random"));
            startActivity(intent);
            finish();

            BCLLog.printActionLog("Reset camera - reset successful-Enter parameters in jump camera configuration " +
                    "addType:" + 3 + " strAPPwd:" + TDDataSDK.getInstance().getAesEncrypt(strAPPwd) + " strAPSSID:" + strAPSSID + " connType:" +
                    connType + " deviceType:" + deviceType + " isNewQrcode:" + isNewQrcode + " from:" + 0 + " random:" + getIntent().getStringExtra("random"));
        } else if (1 == addType) {
            // The AP branch forwards only the password, SSID, connType, addType and from; the
            // other fields are not sent.
            Intent intent = new Intent(this, WifiConnectDeviceByAPController.class);
            intent.putExtra("strAPPwd", strAPPwd);
            intent.putExtra("strAPSSID", strAPSSID);
            intent.putExtra("connType", connType);
            intent.putExtra("addType", 1);
            intent.putExtra("from", getIntent().getIntExtra("from", -1));
            startActivity(intent);
            finish();

            BCLLog.printActionLog("Reset camera - reset successful-Jump camera directly into the camera " +
                    "addType:" + 1 + " strAPPwd:" + TDDataSDK.getInstance().getAesEncrypt(strAPPwd) + " strAPSSID:" + strAPSSID + " connType:" +
                    connType + " from:" + getIntent().getIntExtra("from", -1));

        } else {
            // This path equals the @Route on WifiResetController, so this reopens that page with
            // every field, including isBluetoothDevice. Since addType here is neither 1 nor 3,
            // that page's Next takes its Bluetooth or Wi-Fi branch.
            ARouter.getInstance().build("/zalrevio/wificonnect/setting/WifiResetController")
                    .withInt("from", getIntent().getIntExtra("from", -1))
                    .withInt("addType", addType)
                    .withInt("connType", connType)
                    .withString("strAPPwd", strAPPwd)
                    .withString("strAPSSID", strAPSSID)
                    .withString("deviceType", deviceType)
                    .withBoolean("isNewQrcode", isNewQrcode)
                    .withBoolean("isBarcodeReplace", isBarcodeReplace)
                    .withBoolean("isBluetoothDevice", isBluetoothDevice)
                    .withString("random", getIntent().getStringExtra("random"))
                    .navigation();
            finish();

            BCLLog.printActionLog("Reset camera - reset successful-Jump to blue light confirm page, input parameters " +
                    "strAPPwd:" + TDDataSDK.getInstance().getAesEncrypt(strAPPwd) + " strAPSSID:" + strAPSSID + " connType:" + connType + " deviceType:" + deviceType + " isNewQrcode:" + isNewQrcode + " from:" + getIntent().getIntExtra("from", -1) + " random:" + getIntent().getStringExtra("random"));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key routes it through onClickBack so that needClose is honoured.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
