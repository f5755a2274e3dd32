/*
 * Hosts the Wi-Fi selection view as its delegate, stores and reads per-network credentials through
 * TDDataSDK, and routes the user onward. onCreate reads the from, searchType and barCode extras
 * and wires up the view, and onResume forwards to the view so it polls Wi-Fi again. On next step,
 * once the view confirms that the typed name matches the connected network, the saved name and
 * password travel in a bundle to one of two setup screens chosen by searchType. Back, by key or by
 * close icon, asks for confirmation and then opens the home screen.
 */
package com.belrotor.smartadd.oldsmart.view;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.belrotor.R;
import com.zalrevio.smartadd.newsmart.bean.WLANInfo;
import com.belrotor.smartadd.util.RandomMacAddress;
import com.mobile.commonlibrary.common.utils.L;
import com.mobile.commonlibrary.common.utils.NetUtils;
import com.mobile.commonlibrary.common.utils.StatusBarUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

//Current wifi introduction to the page management class
public class MfrmSmartWIFISelectGuideController extends Activity implements MfrmSmartWIFISelectGuide.MfrmSmartWIFISelectGuideDelegate {

    /**
     * A single object shared by saveWifiInfo, getWifiInfo and onClickNextStep; a later getWifiInfo
     * call overwrites the password saved in it.
     */
    private WLANInfo wlanInfo;
    private MfrmSmartWIFISelectGuide mfrmSmartWIFISelectGuide;
    private static final int ResultCode = 0;
    private String wifiSSID;
    private String wlanPassword;
    private Timer timers;
    /**
     * 0 leads to the cloud success guide and 1 to the QR code screen; it also stays 0 when no
     * extras arrive.
     */
    private int searchType;
    private String barCode;
    private int fromTag;
    private String TAG = "MfrmSmartWIFISelectGuideController";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies to the window and the inflated
        // views.
        setTheme(ThemeUtils.getAppTheme());
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // On API 19 and above the content is laid out behind the system bars, with a transparent,
        // light-mode status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            StatusBarUtil.setStatusBarColor(this,0);
            StatusBarUtil.StatusBarLightMode(this);

        }
        setContentView(R.layout.activity_wifiselect_controller);
        // Extras are read before the view is wired, so they are in place before any callback.
        getBundleData();
        mfrmSmartWIFISelectGuide = (MfrmSmartWIFISelectGuide) findViewById(R.id.wifiselectguide);
        mfrmSmartWIFISelectGuide.setDelegate(this);
        // Created after setDelegate; the view only calls back from clicks and handler messages,
        // which arrive after onCreate returns.
        wlanInfo = new WLANInfo();
    }

    private void getBundleData() {
        // A missing bundle leaves fromTag and searchType at 0 and barCode null; missing keys give
        // the same defaults.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            L.e(TAG,"bundle == null");
            return;
        }
        fromTag = bundle.getInt("from");
        searchType = bundle.getInt("searchType");
        barCode = bundle.getString("barCode");
    }


    @Override
    public void onClickBack() {
        // OK leaves for the home screen; Cancel only closes the dialog.
        AssAlertDialog.DialogListener alertDialog = new AssAlertDialog.DialogListener() {

            @Override
            public void onOk() {
                activitySkipToMain(fromTag);
            }

            @Override
            public void onCancel() {

            }
        };
        AssAlertDialog dialog = new AssAlertDialog(this, alertDialog, getResources().getString(R.string.dm_qure_quit_camera));
        dialog.show();
    }

    @Override
    public void saveWifiInfo(String WLAN_userName, String WLAN_password, Boolean isSaveSuccessful) {
        wlanInfo.setWLAN_userName(WLAN_userName);
        wlanInfo.setWLAN_password(WLAN_password);
        wlanInfo.setSaveSuccessful(isSaveSuccessful);
        // With saving off, the SDK still gets the name and the flag but an empty password, and a
        // nonzero SDK result is only logged. The local object keeps the typed password in both
        // cases, and onClickNextStep forwards it.
        if (isSaveSuccessful) {
            if (TDDataSDK.getInstance().setWiFiInfo(WLAN_userName, WLAN_password, isSaveSuccessful) != 0) {
                L.d(TAG,"saveWifiInfo Fail");
            }
        } else {
            if (TDDataSDK.getInstance().setWiFiInfo(WLAN_userName, "", isSaveSuccessful) != 0) {
                L.d(TAG,"saveWifiInfo Fail");
            }
        }

    }

    @Override
    public WLANInfo getWifiInfo(String WLAN_userName) {
        // Expects JSON with a "password" string and an "issave" int, where 1 means saved. Empty or
        // malformed JSON leaves an empty, unsaved password. The same shared object is returned every time,
        // and the user name is not updated here.
        String json = TDDataSDK.getInstance().getWifiInfo(WLAN_userName);
        // Reset first, so a missing or unparsable record can't leave another network's password in
        // the shared object.
        wlanInfo.setWLAN_password("");
        wlanInfo.setSaveSuccessful(false);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String WLAN_password = jsonObject.getString("password");
                int inte = jsonObject.getInt("issave");
                boolean isSaveSuccessful;
                // Any issave value other than 1 counts as not saved.
                if (inte == 1) {
                    isSaveSuccessful = true;
                } else {
                    isSaveSuccessful = false;
                }
                if (wlanInfo != null) {
                    wlanInfo.setWLAN_password(WLAN_password);
                    wlanInfo.setSaveSuccessful(isSaveSuccessful);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return wlanInfo;
    }

    private void activitySkipToMain(int fromTag) {
        // Opens the home route through ARouter, then finishes so this screen leaves the back
        // stack.
        ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity").navigation(this);
        finish();
    }

    @Override
    public void onClickNextStep() {
        //determine whether the current phone wifi is the same, not the same, need to prompt the user to need to re-match.
        if (mfrmSmartWIFISelectGuide.wifiName() && NetUtils.isWifi(getApplicationContext())) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            if (wlanInfo == null) {
                L.e(TAG,"wlanInfo == null");
                return;
            }
            // Name and password come from what saveWifiInfo stored just before this call, not from
            // the SDK.
            bundle.putString("wlanUser", wlanInfo.getWLAN_userName());
            bundle.putString("wlanPassword", wlanInfo.getWLAN_password());
            bundle.putInt("searchType", searchType);
            // A generated address with colon separators, not the phone's own address.
            bundle.putString("localMacAddress", getRandomMacAddress());
            bundle.putInt("from", fromTag);
            // A null bar code is sent as an empty string, so the next screen always gets a
            // non-null value.
            if (barCode == null) {
                barCode = "";
            }
            bundle.putString("barCode", barCode);
            intent.putExtras(bundle);
            // Example: searchType 1 opens the QR code screen, and 0 opens the cloud success guide.
            if (searchType == 0) {
                intent.setClass(this, MfrmSmartConCloudSuccGuideController.class);
            } else if (searchType == 1) {
                intent.setClass(this, MfrmSmartQRCodeCreateController.class);
            }
            startActivity(intent);
            finish();
        } else {
            ToastUtils.showShort(R.string.dm_smart_camera_select_wifi_help);
        }
    }

    @Override
    public void onClickAccount() {
        // Opens the system Wi-Fi settings; when the user returns, onResume restarts the poll,
        // which refreshes the name.
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //reopen the application to determine if the user has opened wifi.
        mfrmSmartWIFISelectGuide.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 0 with a non-empty wifiName extra updates the screen.
        if (data != null && data.getExtras() != null) {
            Bundle bundle = data.getExtras();
            if (resultCode == ResultCode) {
                wifiSSID = bundle.getString("wifiName");
                if (wifiSSID == null || "".equals(wifiSSID)) {
                    L.e(TAG,"wifiSSID == null");
                    return;
                }
                mfrmSmartWIFISelectGuide.setAccountEdtText(wifiSSID);
                String connectSSID = mfrmSmartWIFISelectGuide.getConnectedSSID();
                if (getWifiInfo(wifiSSID) == null && "".equals(wifiSSID)) {
                    L.e(TAG,"getWifiInfo(wifiSSID) == null");
                    return;
                }
                // The stored password is filled in only when the chosen name differs from the raw
                // connected SSID; otherwise the password field is left unchanged.
                if (!wifiSSID.equals(connectSSID)) {
                    wlanPassword = getWifiInfo(wifiSSID).getWLAN_password();
                    mfrmSmartWIFISelectGuide.setPasswordEdt(wlanPassword);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event, not key repeats, shows the quit dialog; consuming it keeps
        // the activity from finishing straight away.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            onClickBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    //get phone mac address
    public String getLocalMacAddress() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        return info.getMacAddress();
    }

    public String getRandomMacAddress() {
        return RandomMacAddress.getMacAddrWithFormat(":");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timers != null) {
            timers.cancel();
            timers = null;
        }
        // Stops the view's poll timer and pending messages, which would otherwise outlive the
        // activity.
        mfrmSmartWIFISelectGuide.onDestroyView();

    }
}
