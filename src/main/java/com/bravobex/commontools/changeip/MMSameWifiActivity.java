/*
 * Reads the batch-activation flag from the intent once, titles the page by it, and shows the
 * phone's current Wi-Fi name each time the page resumes. getCurrentWifiName turns every unreadable
 * case into an empty string, which onResume shows as a not-connected text. The Next button routes
 * by the same flag and then closes this page.
 */
package com.bravobex.commontools.changeip;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravobex.R;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.dranonix.bclstring.BCLStringUtils;

/**
 * 同一Wi-Fi提示页：批量激活和设备IP修改都要求手机与设备在同一局域网。显示手机当前连接的Wi-Fi，
 * 下一步按 KEY_IS_BATCH_ACTIVATION 进入局域网设备激活搜索或局域网设备搜索（修改IP）。
 */
public class MMSameWifiActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Callers pass this key with true to pick batch activation.
     */
    public static final String KEY_IS_BATCH_ACTIVATION = "KEY_IS_BATCH_ACTIVATION";

    private RelativeLayout rlBack;
    private TextView tvTitle;
    private TextView tvWifiName;
    private TextView tvNext;
    private boolean isBatchActivation;

    @Override
    protected void initVariables() {
        // A missing extra defaults to false, which is the change-IP mode.
        isBatchActivation = getIntent().getBooleanExtra(KEY_IS_BATCH_ACTIVATION, false);
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    public int getLayout() {
        return R.layout.activity_mm_same_wifi;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rlBack = findViewById(R.id.btn_tb_left);
        tvTitle = findViewById(R.id.tv_tb_title);
        tvWifiName = findViewById(R.id.tv_same_wifi_name);
        tvNext = findViewById(R.id.tv_next);
    }

    @Override
    protected void addListener() {
        rlBack.setOnClickListener(this);
        tvNext.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        tvTitle.setText(BCLStringUtils.getString(isBatchActivation ? R.string.mm_device_actives : R.string.mm_device_change_ip));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 回到本页时（例如去系统设置换了Wi-Fi）重新读取
        String ssid = getCurrentWifiName();
        tvWifiName.setText(TextUtils.isEmpty(ssid) ? BCLStringUtils.getString(R.string.mm_same_wifi_not_connected) : ssid);
    }

    /**
     * 手机当前连接的Wi-Fi名称，未连接或读不到时为空串
     */
    private String getCurrentWifiName() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "";
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        // The system reports WifiManager.UNKNOWN_SSID when it cannot give the name, and that case
        // is treated like no connection.
        if (info == null || info.getSSID() == null || WifiManager.UNKNOWN_SSID.equals(info.getSSID())) {
            return "";
        }
        String ssid = info.getSSID();
        // SSIDs can arrive wrapped in double quotes, e.g. "Home" with quotes becomes Home; the
        // length check keeps a lone quote character from reaching substring(1, 0), which would
        // throw.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.tv_next) {
            if (isBatchActivation) {
                ARouter.getInstance().build("/zalrevio/activation/DMDeviceActivationSearchActivity").navigation(this);
            } else {
                ARouter.getInstance().build("/zalrevio/changeip/DMLanDeviceSearchActivity").navigation(this);
            }
            // Finishing here means Back from the search screen skips this page.
            finish();
        }
    }

    @Override
    protected void onDetach() {
    }
}
