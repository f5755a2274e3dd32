/*
 * Screen where the user confirms the device status before moving on. ChoseDeviceStatusView
 * forwards back, next and add clicks through WifiChoseDeleget. The controller compares the phone's
 * current Wi-Fi name with the device hotspot name. Next finishes only when the phone is on a Wi-Fi
 * other than the hotspot; otherwise, and for add in that same case, a dialog asks the user to
 * connect first. That dialog's confirm button opens the system Wi-Fi settings.
 */
package com.zalrevio.wificonnect.setting;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zalrevio.R;
import com.zalrevio.wificonnect.setting.constract.WifiSettingDeleget;
import com.zalrevio.wificonnect.setting.dialog.HideActivity;
import com.zalrevio.wificonnect.setting.dialog.WifiDialog;
import com.mobile.basesdk.bean.WLANInfo;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.StatusBarUtil;
import com.mobile.commonlibrary.common.utils.WifiSupportUtil;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

public class ChoseDeviceStatusController extends BaseController implements WifiSettingDeleget.WifiChoseDeleget,
        WifiSettingDeleget.WifiDialogDeleget {

    private ChoseDeviceStatusView mConnectViewWifi;


    /*wifi*/
    private WifiDialog diaWifi;
    private WLANInfo wlanInfo;
    private String factoryID;
    private String strAPSSID;//热点名称

    protected void getBundleData() {
        wlanInfo = (WLANInfo) getIntent().getSerializableExtra("wlanInfo");
        factoryID = getIntent().getStringExtra("factoryID");
        strAPSSID = getIntent().getStringExtra("strAPSSID");
    }


    /**
     * Fixes the dialog at 303 dp wide with wrapped height, and registers this class as its
     * delegate so that its cancel and confirm clicks come back to onClickCancle and onClickPost.
     */
    private void initDialog() {
        diaWifi = new WifiDialog(this, R.style.dialog);
        WindowManager.LayoutParams p = diaWifi.getWindow().getAttributes();
        p.width = DensityUtil.dip2px(this, 303);
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        diaWifi.getWindow().setAttributes(p);
        diaWifi.setValue(BCLStringUtils.getString(R.string.adm_wifiipc_connect_wifi_first), BCLStringUtils.getString(R.string.adm_wifiipc_connect_wifi_tip));
        diaWifi.setCancleValue(BCLStringUtils.getString(R.string.adm_local_setting_cancel));
        diaWifi.setDeleget(this);
        diaWifi.setType(WifiDialog.DIALOG_TYPE_NOWIFI);
    }

    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_active_chose_device_status);

        if (StatusBarUtil.StatusBarLightMode(this) != 0) {
            StatusBarUtil.initWindows(this, this.getResources().getColor(R.color.add_device_bg));
        }

        initView();
        // The dialog is built after the view is wired; the null checks around diaWifi cover a
        // click arriving before that.
        initDialog();
    }

    private void initView() {

        mConnectViewWifi = (ChoseDeviceStatusView) findViewById(R.id.wifi_connect_view);
        mConnectViewWifi.setDeleget(this);

    }

    public void onClickBack() {
        finish();
    }

    public void onClickNext() {
        // Android reports "<unknown ssid>" when the network name is unavailable, so that value
        // counts as not connected.
        String strSSID = WifiSupportUtil.getWIFIName(this);
        // 已连上热点以外的Wi-Fi才能继续，否则提示先连接Wi-Fi
        if (strSSID != null && !strSSID.equals(strAPSSID) && !strSSID.equals("<unknown ssid>")) {
            finish();
        } else {
            if (null != diaWifi) {
                diaWifi.show();
            }
        }
    }

    public void onClickAdd() {
        String strSSID = WifiSupportUtil.getWIFIName(this);
        // The inverse of onClickNext's test: when the phone is already on another Wi-Fi, add does
        // nothing.
        if (strSSID == null || strSSID.equals(strAPSSID) || strSSID.equals("<unknown ssid>")) {
            if (null != diaWifi) {
                diaWifi.show();
            }
        }
    }

    /**
     * type is ignored; the cancel button only closes the dialog.
     */
    public void onClickCancle(int type) {
        if (null != diaWifi) {
            diaWifi.dismiss();
        }
    }

    /**
     * The dialog is closed first so it is not left showing behind the settings screen.
     */
    public void onClickPost(int type) {
        if (null != diaWifi) {
            diaWifi.dismiss();
        }
        onClickChangeWifi();
    }


    /**
     * 没有连接Wi-Fi,引导用户手动连接
     */
    public void onClickChangeWifi() {
        // Opens the system Wi-Fi settings; the user comes back by pressing back, and onClickNext
        // checks the network again.
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus loss starts HideActivity, except while diaWifi is showing.
        if (!hasFocus && (diaWifi == null || !diaWifi.isShowing())) {
            Intent intent = new Intent(this, HideActivity.class);
            startActivity(intent);
            BCLLog.e("tag","onWindowFocusChanged: " + "Intercept pop-up window");
        }
    }

}
