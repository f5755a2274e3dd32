/*
 * Offers three ways to add a Wi-Fi camera. It reads the hotspot SSID and password, origin,
 * connection type and device type from the launching intent. On a card click it logs an analytics
 * event and routes through ARouter to the matching next screen, tagged with addType 1, 2 or 3.
 * Missing extras arrive as null strings or -1 ints and are forwarded unchanged. A separate path
 * opens the older smart Wi-Fi guide and closes this screen. It runs only when a permission result
 * with this screen's request code grants the first two permissions.
 */
package com.belrotor.add.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belrotor.R;
import com.belrotor.smartadd.oldsmart.view.MfrmSmartWIFISelectGuideController;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.AssCardView;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.umeng.analytics.MobclickAgent;

public class DMWifiIPCAddTypeSelectController extends BaseActivity implements View.OnClickListener {

    private String strAPSSID;
    private String strAPPwd;
    private AssAlertDialog mAlertDialog;
    private int from;
    private int connType;
    private String deviceType;

    private RelativeLayout rlTitleBack;
    private AssCardView directConnectionView;
    private AssCardView wirelessConnectionView;
    private AssCardView connectCableView;
    private static final int GET_WIFI_PERMISSION = 10;

    private LinearLayout llBack;


    @Override
    protected void initVariables() {
        strAPSSID = getIntent().getStringExtra("strAPSSID");
        strAPPwd = getIntent().getStringExtra("strAPPwd");
        // -1 marks an absent extra for both from and connType.
        this.from = getIntent().getIntExtra("from", -1);
        this.connType = getIntent().getIntExtra("connType", -1);
        deviceType = getIntent().getStringExtra("deviceType");
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void loadData() {

    }

    /**
     * Dereferences the views located in initView, so it must run after that method.
     */
    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        directConnectionView.setOnClickListener(this);
        wirelessConnectionView.setOnClickListener(this);
        connectCableView.setOnClickListener(this);
    }

    @Override
    protected void onDetach() {

    }

    @Override
    public int getLayout() {
        return R.layout.dm_add_wifi_device_glide;
    }


    @Override
    protected void initView(Bundle savedInstanceSate) {
        llBack = findViewById(R.id.ll_back);
        rlTitleBack = findViewById(R.id.rl_title_back);
        directConnectionView = findViewById(R.id.rl_direct_connection);
        wirelessConnectionView = findViewById(R.id.rl_wireless_connection);
        connectCableView = findViewById(R.id.rl_connect_by_cable);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The direct-connection route forwards from and the hotspot credentials but not connType,
        // deviceType or random.
        if (id == R.id.rl_direct_connection) {  //直连
                mob("DM_add_device_type", "直连摄像机热点");
                ARouter.getInstance().build("/minemodule/commontools/WifiConnectDeviceByAPController")
                        .withInt("from", from)
                        .withInt("addType", 1)
                        .withString("strAPPwd", strAPPwd)
                        .withString("strAPSSID", strAPSSID)
                        .navigation();

        } else if (id == R.id.rl_wireless_connection) {  //无线连接
                // Forwards every stored value, plus random read from the intent at click time
                // rather than cached in initVariables.
                mob("DM_add_device_type", "通过无线连接");
                //                跳转到重置页面
                ARouter.getInstance().build("/minemodule/commontools/setting/WifiResetController")
                        .withInt("from", from)
                        .withInt("addType", 2)
                        .withInt("connType", connType)
                        .withString("strAPPwd", strAPPwd)
                        .withString("strAPSSID", strAPSSID)
                        .withString("deviceType", deviceType)
                        .withString("random", getIntent().getStringExtra("random"))
                        .navigation();
        } else if (id == R.id.rl_connect_by_cable) {  // 有线连接
                mob("DM_add_device_type", "通过有线连接");
                // The cable route forwards the same values as the wireless route except from.
                ARouter.getInstance().build("/minemodule/commontools/WifiResetNextController")
                        .withInt("addType", 3)
                        .withString("strAPPwd", strAPPwd)
                        .withString("strAPSSID", strAPSSID)
                        .withString("random", getIntent().getStringExtra("random"))
                        .withInt("connType", connType)
                        .withString("deviceType", deviceType)
                        .navigation();
        } else if (id == R.id.ll_back) {
                finish();
        }
    }

    /**
     * Launches the old guide with an empty barCode and searchType 0, then finishes so that Back
     * does not return to this chooser.
     */
    private void onClickAddOldSmart() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("barCode", "");
        bundle.putInt("searchType", 0);
        intent.putExtras(bundle);
        intent.setClass(getApplicationContext(), MfrmSmartWIFISelectGuideController.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes, or a null array, are ignored.
        if (requestCode != GET_WIFI_PERMISSION || null == grantResults) {
            return;
        }

        int grantSize = grantResults.length;
        // Needs at least two results and both granted; a single result or any denial does nothing.
        if (grantSize > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            onClickAddOldSmart();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still referenced so it does not outlive the destroyed window, then
        // drops the reference.
        if (null != mAlertDialog) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
    }


    private void mob(String id) {
        MobclickAgent.onEvent(this, id);
    }


    /**
     * Records the event with a single label value through MobclickAgent.
     */
    private void mob(String id, String key) {
        MobclickAgent.onEvent(this, id, key);
    }
}
