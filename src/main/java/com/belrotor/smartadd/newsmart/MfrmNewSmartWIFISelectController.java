/*
 * Keeps the view and one WLANInfo in step. The view calls saveWifiInfo and getWifiInfo to store
 * and look up a network's password through TDDataSDK, and both methods write into the shared
 * wlanInfo. Next checks the view and the phone's Wi-Fi, then hands that wlanInfo's name and
 * password, plus search data, a local MAC, the IP and a fresh UUID, to the cloud step and closes.
 * Both settings buttons open the system Wi-Fi settings.
 */
package com.belrotor.smartadd.newsmart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.belrotor.R;
import com.belrotor.smartadd.util.NetWorkIPUtil;
import com.belrotor.smartadd.util.RandomMacAddress;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.common.utils.L;
import com.mobile.commonlibrary.common.utils.NetUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.zalrevio.smartadd.newsmart.bean.WLANInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Smart-camera set-up, choosing the Wi-Fi the camera is to join (MfrmNewSmartWIFISelectView). The
 * phone must be on that Wi-Fi; the name and password then go to the "camera connects to the cloud"
 * step.
 */
public class MfrmNewSmartWIFISelectController extends Activity implements MfrmNewSmartWIFISelectView.MfrmNewSmartWIFISelectDelegate {
    private static final String TAG = "MfrmNewSmartWIFISelectController";

    private MfrmNewSmartWIFISelectView wifiSelectView;
    /** filled by saveWifiInfo and by each getWifiInfo lookup */
    private final WLANInfo wlanInfo = new WLANInfo();
    private int fromTag;
    private int searchType;
    private String barCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeUtils.getAppTheme());
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt gives 0 and getString gives null for absent keys; barCode stays null when
            // there are no extras at all.
            fromTag = bundle.getInt("from");
            searchType = bundle.getInt("searchType");
            barCode = bundle.getString("barCode");
        }
        wifiSelectView = new MfrmNewSmartWIFISelectView(this, null);
        wifiSelectView.setDelegate(this);
        setContentView(wifiSelectView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // reads the phone's Wi-Fi again, the user may have changed it in the settings
        wifiSelectView.onResume();
    }

    @Override
    public void onClickBack(boolean isBackToActivity) {
        finish();
    }

    @Override
    public void onClickNextStep() {
        // Both the view's wifiName check and an active Wi-Fi connection are needed; otherwise a
        // help toast shows and nothing opens.
        if (!wifiSelectView.wifiName() || !NetUtils.isWifi(getApplicationContext())) {
            ToastUtils.showShort(R.string.dm_smart_camera_select_wifi_help);
            return;
        }
        Intent intent = new Intent(this, MfrmNewSmartConCloudSuccGuideController.class);
        Bundle bundle = new Bundle();
        // Name and password come from wlanInfo, so they are whatever saveWifiInfo or the last
        // getWifiInfo lookup left there.
        bundle.putString("wlanUser", wlanInfo.getWLAN_userName());
        bundle.putString("wlanPassword", wlanInfo.getWLAN_password());
        bundle.putInt("searchType", searchType);
        bundle.putString("localMacAddress", RandomMacAddress.getMacAddrWithFormat(":"));
        bundle.putInt("from", fromTag);
        // A null bar code is sent as an empty string.
        bundle.putString("barCode", barCode == null ? "" : barCode);
        bundle.putString("ip", NetWorkIPUtil.getIp(this));
        // A new random UUID is made on each press of Next.
        bundle.putString("uuid", UUID.randomUUID().toString());
        intent.putExtras(bundle);
        startActivity(intent);
        // Closing here means Back on the cloud step does not return to this page.
        finish();
    }

    @Override
    public void onClickAccount() {
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    @Override
    public void onClickWifiConfig() {
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /**
     * Keeps the Wi-Fi the user entered; the password is stored only when asked to.
     */
    @Override
    public void saveWifiInfo(String WLAN_account, String WLAN_password, Boolean isRemberPass) {
        wlanInfo.setWLAN_userName(WLAN_account);
        wlanInfo.setWLAN_password(WLAN_password);
        wlanInfo.setSaveSuccessful(isRemberPass);
        // The password always stays in wlanInfo for Next; only the copy stored by TDDataSDK is
        // blank when remembering is off. A non-zero result is only logged.
        if (TDDataSDK.getInstance().setWiFiInfo(WLAN_account, isRemberPass ? WLAN_password : "", isRemberPass) != 0) {
            L.d(TAG, "saveWifiInfo Fail");
        }
    }

    /**
     * The stored password of a Wi-Fi (JSON with "password" and "issave"), if any.
     */
    @Override
    public WLANInfo getWifiInfo(String WLAN_account) {
        String json = TDDataSDK.getInstance().getWifiInfo(WLAN_account);
        // Cleared first so that a network with no stored entry does not keep the previous
        // network's password; the user name is not touched here.
        wlanInfo.setWLAN_password("");
        wlanInfo.setSaveSuccessful(false);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                wlanInfo.setWLAN_password(jsonObject.getString("password"));
                // Fields set before a JSONException stay: an entry with a password but no issave
                // key keeps the password and leaves the flag false.
                wlanInfo.setSaveSuccessful(jsonObject.getInt("issave") == 1);
            } catch (JSONException e) {
                L.e(TAG, e.getMessage());
            }
        }
        return wlanInfo;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 makes a held Back key act only once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onClickBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the view's timer and handler once the screen is destroyed.
        wifiSelectView.cancelTimer();
        wifiSelectView.cancelHandler();
    }
}
