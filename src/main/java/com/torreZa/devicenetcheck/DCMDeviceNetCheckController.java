/*
 * Menu screen for one device's network checks: four rows, each opening the same routed detail
 * screen with a different networkDetectType value and the device forwarded under "host". The Host
 * is read from this screen's own intent in initVariables and passed on unchanged, possibly null.
 * Listeners are attached in addListener to views found in initView, so that order is required. The
 * back button in the toolbar finishes the activity.
 */
package com.torreZa.devicenetcheck;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.torreZa.R;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclstring.BCLStringUtils;

public class DCMDeviceNetCheckController extends BaseActivity implements View.OnClickListener {
    private TextView tvTitle;
    private RelativeLayout rlPortConnectivity;
    private RelativeLayout rlMtuInfo;
    private RelativeLayout rlNetworkBandwidth;
    private RelativeLayout rlNetworkDelay;
    private RelativeLayout rlBack;


    /**
     * Read once in initVariables and only forwarded; this screen never inspects it.
     */
    private Host mHost;


    @Override
    protected void initVariables() {
        mHost = (Host) getIntent().getSerializableExtra("host");
    }


    @Override
    protected void addListener() {
        // All five clickable views share this activity as listener, and onClick tells them apart
        // by view id.
        rlPortConnectivity.setOnClickListener(this);
        rlMtuInfo.setOnClickListener(this);
        rlNetworkBandwidth.setOnClickListener(this);
        rlNetworkDelay.setOnClickListener(this);
        rlBack.setOnClickListener(this);


    }

    @Override
    public int getLayout() {
        return R.layout.dcm_device_net_check_controller;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rlPortConnectivity = findViewById(R.id.rl_dev_port_connectivity);
        rlMtuInfo = findViewById(R.id.rl_dev_mtu_info);
        rlNetworkBandwidth = findViewById(R.id.rl_dev_network_bandwidth);
        rlNetworkDelay = findViewById(R.id.rl_dev_network_delay);
        tvTitle = findViewById(R.id.tv_tb_title);
        tvTitle.setText(BCLStringUtils.getString(R.string.dcm_device_network_detection_state));
        rlBack = findViewById(R.id.btn_tb_left);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onDetach() {

    }

    @Override
    public void onClick(View v) {
        // The four type values are distinct powers of two, and each click builds a fresh route
        // request carrying both extras; an id that matches none of the branches is ignored.
        int vid = v.getId();
        // networkDetectType: 1 port connectivity, 2 MTU, 4 bandwidth, 8 delay
        if (vid == R.id.rl_dev_port_connectivity) {
            // The route path string must match the one registered for the detail activity, or
            // ARouter finds no target to open.
            ARouter.getInstance().build("/devicenetcheckdetail/DCMDeviceNetCheckDetailActivity")
                    .withInt("networkDetectType", 1)
                    .withSerializable("host", mHost)
                    .navigation();
        } else if (vid == R.id.rl_dev_mtu_info) {
            ARouter.getInstance().build("/devicenetcheckdetail/DCMDeviceNetCheckDetailActivity")
                    .withInt("networkDetectType", 2)
                    .withSerializable("host", mHost)
                    .navigation();
        } else if (vid == R.id.rl_dev_network_bandwidth) {
            ARouter.getInstance().build("/devicenetcheckdetail/DCMDeviceNetCheckDetailActivity")
                    .withInt("networkDetectType", 4)
                    .withSerializable("host", mHost)
                    .navigation();
        } else if (vid == R.id.rl_dev_network_delay) {
            ARouter.getInstance().build("/devicenetcheckdetail/DCMDeviceNetCheckDetailActivity")
                    .withInt("networkDetectType", 8)
                    .withSerializable("host", mHost)
                    .navigation();
        } else if (vid == R.id.btn_tb_left) {
            // Closes this screen and returns to whatever launched it.
            DCMDeviceNetCheckController.this.finish();
        }

    }
}
