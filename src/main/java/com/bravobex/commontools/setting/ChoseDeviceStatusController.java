/*
 * Activity screen that asks the user to check the device state and to leave the camera's access
 * point before going on. It reads its intent extras, sets its layout, registers itself as the
 * click delegate of ChoseDeviceStatusView and builds one WifiDialog in onCreateFunc. The view's
 * back, next and add taps come back to this class. Next and add both read the phone's current
 * Wi-Fi name. When that name is missing, equals strAPSSID or is the unknown-SSID placeholder, they
 * show the dialog, whose confirm button opens the system Wi-Fi settings.
 */
package com.bravobex.commontools.setting;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import com.bravobex.R;
import com.bravobex.album.video.BaseController;
import com.bravobex.commontools.setting.constract.WifiSettingDeleget;
import com.bravobex.commontools.setting.dialog.HideActivity;
import com.bravobex.commontools.setting.dialog.WifiDialog;
import com.mobile.basesdk.bean.WLANInfo;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.StatusBarUtil;
import com.mobile.commonlibrary.common.utils.WifiSupportUtil;

public class  ChoseDeviceStatusController extends BaseController implements WifiSettingDeleget.WifiChoseDeleget, WifiSettingDeleget.WifiDialogDeleget {
    private ChoseDeviceStatusView mConnectViewWifi;

    /**
     * Filled from the starting intent; strAPSSID is the network name the phone must no longer be
     * joined to when Next is pressed.
     */
    private WLANInfo wlanInfo;
    private String factoryID;
    private String strAPSSID;

    private WifiDialog diaWifi;
    @Override
    protected void getBundleData() {
        // Keys must match the extras the caller puts. A missing key leaves the field null, and a
        // null strAPSSID never equals the current Wi-Fi name.
        wlanInfo = (WLANInfo) getIntent().getSerializableExtra("wlanInfo");
        factoryID = getIntent().getStringExtra("factoryID");
        strAPSSID = getIntent().getStringExtra("strAPSSID");
    }

    private void initDialog(){
        // The dialog is sized to 303 x 218 dp, converted to pixels for this screen. Its buttons
        // call back into onClickCancle and onClickPost below, because this activity is set as its
        // delegate.
        diaWifi = new WifiDialog(this, R.style.dialog);
        WindowManager.LayoutParams params = diaWifi.getWindow().getAttributes();
        params.width = DensityUtil.dip2px(this,303);
        params.height = DensityUtil.dip2px(this,218);
        diaWifi.getWindow().setAttributes(params);
        diaWifi.setValue(R.string.mm_wifiipc_connect_wifi_first,R.string.mm_wifiipc_connect_wifi_tip);
        diaWifi.setCancleValue(R.string.mm_wifiipc_cancel);
        diaWifi.setDeleget(this);
        diaWifi.setType(WifiDialog.DIALOG_TYPE_NOWIFI);
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_active_chose_device_status);
        // The status bar is tinted only when the light-mode call returns non-zero.
        if (StatusBarUtil.StatusBarLightMode(this) != 0){
            StatusBarUtil.initWindows(ChoseDeviceStatusController.this,getResources().getColor(R.color.add_device_bg));
        }
        // initView must run after setContentView, since it finds the view by id in that layout.
        initView();
        initDialog();
    }

    /**
     * 初始化View
     */
    private void initView() {
        mConnectViewWifi = (ChoseDeviceStatusView) findViewById(R.id.wifi_connect_view);
        mConnectViewWifi.setDeleget(this);
    }


    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickNext() {
        String strF = WifiSupportUtil.getWIFIName(this);
        // Next finishes only when the phone is on a named network other than the camera's. For
        // example, current "HomeNet" with strAPSSID "CAM_AP" finishes, while null, "CAM_AP" or the
        // unknown placeholder show the dialog.
        if (strF != null && (!strF.equals(strAPSSID) && !strF.equals("<unknown ssid>"))) {
            finish();
        }else{
            if(diaWifi != null){
                diaWifi.show();
            }
        }
    }

    @Override
    public void onClickAdd() {
        String strF = WifiSupportUtil.getWIFIName(this);
        // This uses the same check as onClickNext, but a passing check does nothing here; only the
        // failing case shows the dialog.
        if (strF != null && (!strF.equals(strAPSSID) && !strF.equals("<unknown ssid>"))) {
        }else{
            if(diaWifi != null){
                diaWifi.show();
            }
        }
    }

    @Override
    public void onClickCancle(int type) {
        if(diaWifi != null){
            diaWifi.dismiss();
        }
    }

    @Override
    public void onClickPost(int type) {
        if(diaWifi != null){
            diaWifi.dismiss();
        }
        // Confirming the dialog dismisses it and then opens the system Wi-Fi settings list so the
        // network can be changed.
        onClickChangeWifi();
    }

    public void onClickChangeWifi(){
        Intent wifiIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(wifiIntent);
    }


    @Override
    public void MainNotifyFun(int i, int i1, String s, int i2, Object o) {

    }

    @Override
    public void MessageNotify(long l, String s, int i, int i1) {

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Every loss of window focus, whatever its cause, starts HideActivity and writes a log
        // entry.
        if(!hasFocus){
            Intent intent = new Intent(this,HideActivity.class);
            startActivity(intent);
            Log.e("tag","onWindowFocusChanged: 拦截弹窗");
        }
    }
}
