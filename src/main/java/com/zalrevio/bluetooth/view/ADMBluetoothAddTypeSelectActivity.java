/*
 * Screen where the user picks Wi-Fi or 4G as the way a device being added goes online. Setup
 * values arrive as intent extras and initVariables reads them into fields. A tap on either card
 * logs a statistics event and an action log line. Wi-Fi then opens the Wi-Fi setup screen
 * directly, while 4G first asks for confirmation in a dialog. Each path copies the stored fields
 * into a new intent and finishes this screen, and addListener relies on the views that initView
 * looks up.
 */
package com.zalrevio.bluetooth.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalrevio.R;
import com.zalrevio.wificonnect.setting.WifiStartSettingController;
import com.mobile.commonlibrary.business.zalreVio.util.ADModelIconManager;
import com.mobile.commonlibrary.common.glide.GlideUtils;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.AssCardView;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bclstring.StringTextView;
import com.dranonix.statisticmodule.manager.StatisticManager;

public class ADMBluetoothAddTypeSelectActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llBack;
    private RelativeLayout rlTitleBack;
    private StringTextView tvTitle;
    private AssAlertDialog mAlertDialog;

    /**
     * 二维码
     */
    private String qrcode;
    /**
     * WiFi ssid
     */
    private String strAPSSID;
    /**
     * WiFi pwd
     */
    private String strAPPwd;

    private String deviceType;
    private boolean isNewQrcode;
    private boolean isBarcodeReplace;
    private boolean isBluetoothDevice;
    private String strBlueName;
    private String random;
    private boolean isSupport5G;
    private int connType;
    private int from;

    /** 通过Wifi添加*/
    private AssCardView wifiConnectionView;
    /**通过4G添加*/
    private AssCardView cardConnectionView;

    /**
     * Missing extras leave the strings null, the booleans false, and from and connType at -1. Most
     * of these values are later forwarded unchanged by the two jump methods.
     */
    @Override
    protected void initVariables() {
        qrcode = getIntent().getStringExtra("qrcode");
        strAPSSID = getIntent().getStringExtra("strAPSSID");
        strAPPwd = getIntent().getStringExtra("strAPPwd");
        random = getIntent().getStringExtra("random");
        from = getIntent().getIntExtra("from", -1);
        connType = getIntent().getIntExtra("connType", -1);
        deviceType = getIntent().getStringExtra("deviceType");
        isNewQrcode = getIntent().getBooleanExtra("isNewQrcode", false);
        isBarcodeReplace = getIntent().getBooleanExtra("isBarcodeReplace", false);
        isBluetoothDevice = getIntent().getBooleanExtra("isBluetoothDevice", false);
        strBlueName = getIntent().getStringExtra("strBlueName");
        isSupport5G = getIntent().getBooleanExtra("isSupport5G", false);
    }

    /**
     * Must run after initView, because the three views stay null until they are found there, and
     * setOnClickListener on null would throw NullPointerException.
     */
    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        wifiConnectionView.setOnClickListener(this);
        cardConnectionView.setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.adm_blue_add_type_change;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = findViewById(R.id.ll_back);
        rlTitleBack = findViewById(R.id.rl_title_back);
        tvTitle = findViewById(R.id.text_title);
        tvTitle.setText(BCLStringUtils.getString(R.string.adm_internet_connection_method));
        wifiConnectionView = findViewById(R.id.rl_wifi_connection);
        cardConnectionView = findViewById(R.id.rl_4g_connect);

        initDeviceIcon();
    }

    private ImageView ivWirelessCable;

    /**
     * Loads the icon path returned for the argument 6 into the cable image view through Glide,
     * passing the bundled dm_connect_cable drawable as the extra image argument.
     */
    private void initDeviceIcon() {
        ivWirelessCable = findViewById(R.id.img_wireless_cable);
        GlideUtils.loadImage(this, ADModelIconManager.getInstance().getDeviceIconPath(
                6), R.mipmap.dm_connect_cable, ivWirelessCable);
    }

    @Override
    protected void loadData() {

    }

    /**
     * Dispatches on the clicked view's id, and clicks from any other registered view do nothing
     * here.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rl_wifi_connection) {
            mob("DM_add_device_type", "WIFI connection");
            BCLLog.printActionLog("Wifi camera add", "Click to connect wifi mode");
            jumpToWifiSettingController(isSupport5G);

        } else if (i == R.id.rl_4g_connect) {
            mob("DM_add_device_type", "4G connection");
            BCLLog.printActionLog("Wifi camera add", "Click to connect 4G mode");
            // The 4G route does not start at once; it waits for the user to press OK in the
            // dialog.
            show4GConfirmDialog();

        }
    }

    private void show4GConfirmDialog() {
        // Returns early while a dialog is already showing, so repeated taps do not stack several
        // confirmation dialogs.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            return;
        }
        String content = BCLStringUtils.getString(R.string.adm_4g_connect_dialog_desc);
        // Only onOk moves on, and cancelling leaves the user on this screen to choose again.
        mAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                jumpTo4GBlueConnectController();
            }

            @Override
            public void onCancel() {

            }
        }, content);
        mAlertDialog.setContextLeft(true);
        mAlertDialog.show();
    }

    /**
     * 跳转到Wifi连接页面
     */
    private void jumpToWifiSettingController(boolean is5G) {
        Intent intent = new Intent(ADMBluetoothAddTypeSelectActivity.this, WifiStartSettingController.class);
        intent.putExtra("strAPPwd", strAPPwd);
        intent.putExtra("strAPSSID", strAPSSID);
        intent.putExtra("connType", connType);
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("isNewQrcode", isNewQrcode);
        intent.putExtra("isBarcodeReplace", isBarcodeReplace);
        // isBluetoothDevice is always sent as true here, whatever the incoming extra held.
        intent.putExtra("isBluetoothDevice", true);
        intent.putExtra("strBlueName", strBlueName);
        intent.putExtra("random", random);
        intent.putExtra("from", from);
        intent.putExtra("isSupport5G", is5G);
        startActivity(intent);

        // Finishing removes this chooser from the back stack, so going back from the next screen
        // skips it.
        finish();

    }

    /**
     * 跳转到4G连接方式
     */
    private void jumpTo4GBlueConnectController() {
        Intent intent = new Intent(this, ADMWifiBlueConnectDeviceActivity.class);
        intent.putExtra("strAPPwd", strAPPwd);
        intent.putExtra("strAPSSID", strAPSSID);
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("isNewQrcode", isNewQrcode);
        intent.putExtra("isBarcodeReplace", isBarcodeReplace);
        intent.putExtra("from", from);
        intent.putExtra("connType", connType);
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("strBlueName", strBlueName);
        intent.putExtra("random", random);
        intent.putExtra("isSupport5G", isSupport5G);
        // is4GMethod marks the 4G route for the receiving screen, and unlike the Wi-Fi path,
        // isBluetoothDevice is not sent.
        intent.putExtra("is4GMethod", true);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDetach() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still attached to this activity so its window is not leaked after
        // destruction, then drops the reference.
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
    }

    /**
     * Reports one statistics event, for example the id DM_add_device_type with the value 4G
     * connection.
     */
    private void mob(String id, String value) {
        StatisticManager.getInstance().onEvent(this, id, value);
    }

}
