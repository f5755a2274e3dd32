/*
 * Menu screen with three entries; each logs a statistics event and then opens another screen
 * through ARouter by path. The activation and change-IP entries open the same Wi-Fi check page and
 * differ only in a boolean extra, while the Wi-Fi configuration entry opens a QR scan page with a
 * from value that marks this screen as its origin. Fields are looked up in initView and then used
 * by addListener and loadData, so both depend on initView having run first.
 */
package com.bravobex.commontools;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravobex.R;
import com.mobile.basesdk.config.AppMacro;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

/**
 * 常用工具：设备批量激活、设备IP修改（两者先经同一Wi-Fi提示页）和设备Wi-Fi配置（扫设备二维码）。
 * 激活完成页以 CLEAR_TOP 回到这里。
 */
public class MfrmCommonToolsActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlBack;
    private TextView tvTitle;
    private LinearLayout llActivation;
    private LinearLayout llChangeIp;
    private LinearLayout llWifiConfig;

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    public int getLayout() {
        return R.layout.activity_mfrm_common_tools;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rlBack = findViewById(R.id.btn_tb_left);
        tvTitle = findViewById(R.id.tv_tb_title);
        llActivation = findViewById(R.id.ll_mm_activation);
        llChangeIp = findViewById(R.id.ll_mm_change_ip);
        llWifiConfig = findViewById(R.id.ll_mm_wifi_config);
    }

    @Override
    protected void addListener() {
        rlBack.setOnClickListener(this);
        llActivation.setOnClickListener(this);
        llChangeIp.setOnClickListener(this);
        llWifiConfig.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        tvTitle.setText(BCLStringUtils.getString(R.string.mm_common_tools));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.ll_mm_activation) {
            StatisticManager.getInstance().onEvent(this, "mine_commontool_device_activation");
            // The extra name must match MMSameWifiActivity.KEY_IS_BATCH_ACTIVATION; true makes
            // that page continue to the activation search.
            ARouter.getInstance().build("/minemodule/changeip/MMSameWifiActivity").withBoolean("KEY_IS_BATCH_ACTIVATION", true).navigation(this);
        } else if (id == R.id.ll_mm_change_ip) {
            StatisticManager.getInstance().onEvent(this, "mine_onClickChangeIp");
            // No extra is passed, so the same page reads false and continues to the LAN device
            // search for changing the IP.
            ARouter.getInstance().build("/minemodule/changeip/MMSameWifiActivity").navigation(this);
        } else if (id == R.id.ll_mm_wifi_config) {
            StatisticManager.getInstance().onEvent(this, "mine_commontool_wifi_config");
            BCLLog.printActionLog("Click Common Tools - WiFi Configuration button");
            // The from constant tells the scan page that it was opened from common tools.
            ARouter.getInstance().build("/minemodule/MMWifiConfigScanQRCodeActivity").withInt("from", AppMacro.SET_WIF_CAMA_FROM_COMMON_TOOLS).navigation(this);
        }
    }

    @Override
    protected void onDetach() {
    }
}
