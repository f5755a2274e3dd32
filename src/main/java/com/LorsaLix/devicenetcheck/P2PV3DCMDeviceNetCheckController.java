/*
 * Shows a menu of four network checks for one device, and each row opens the shared detail screen
 * through ARouter with a different networkDetectType value; a back row closes the screen. The Host
 * arrives as the "host" intent extra in initVariables and is forwarded unchanged with every
 * navigation, so this screen never inspects it itself. addListener dereferences the rows that
 * initView looks up, so initView has to run first or registering the listeners throws a
 * NullPointerException.
 */
package com.LorsaLix.devicenetcheck;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorsaLix.R;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclstring.BCLStringUtils;

/**
 * 类描述：设备网络检测界面
 */

public class P2PV3DCMDeviceNetCheckController extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rlPortConnectivity;
    private RelativeLayout rlMtuInfo;
    private RelativeLayout rlNetworkBandwidth;
    private RelativeLayout rlNetworkDelay;
    private TextView tvTitle;
    private RelativeLayout rlBack;

    /**
     * Device whose network is checked; null when the launching intent had no "host" extra, a case
     * passed on to the detail screen, whose presenter then reports failure.
     */
    private Host mHost;

    @Override
    protected void onDetach() {

    }

    @Override
    protected void initVariables() {
        mHost = (Host) getIntent().getSerializableExtra("host");
    }

    @Override
    protected void addListener() {
        rlPortConnectivity.setOnClickListener(this);
        rlMtuInfo.setOnClickListener(this);
        rlNetworkBandwidth.setOnClickListener(this);
        rlNetworkDelay.setOnClickListener(this);
        rlBack.setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_device_net_check_controller;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rlPortConnectivity = (RelativeLayout) findViewById(R.id.rl_dev_port_connectivity);
        rlMtuInfo = (RelativeLayout) findViewById(R.id.rl_dev_mtu_info);
        rlNetworkBandwidth = (RelativeLayout) findViewById(R.id.rl_dev_network_bandwidth);
        rlNetworkDelay = (RelativeLayout) findViewById(R.id.rl_dev_network_delay);
        tvTitle = (TextView) findViewById(R.id.tv_tb_title);
        tvTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_network_detection_state));
        rlBack = (RelativeLayout) findViewById(R.id.btn_tb_left);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        // Each row maps to one type value, 1, 2, 4 or 8, and the detail activity and its presenter
        // branch on these exact numbers, so changing one here needs the matching change there.
        if (v.getId() == R.id.rl_dev_port_connectivity) { //端口连通性
            // Every row uses the same route and differs only in the type value; the host is
            // attached as a Serializable so the detail screen reads it back with
            // getSerializableExtra under the same "host" key.
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/devicenetcheckdetail/P2PV3DCMDeviceNetCheckDetailActivity")
                    .withInt("networkDetectType", 1)
                    .withSerializable("host", mHost)
                    .navigation();
        } else if (v.getId() == R.id.rl_dev_mtu_info) { //MTU值
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/devicenetcheckdetail/P2PV3DCMDeviceNetCheckDetailActivity")
                    .withInt("networkDetectType", 2)
                    .withSerializable("host", mHost)
                    .navigation();
        } else if (v.getId() == R.id.rl_dev_network_bandwidth) { //网络带宽
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/devicenetcheckdetail/P2PV3DCMDeviceNetCheckDetailActivity")
                    .withInt("networkDetectType", 4)
                    .withSerializable("host", mHost)
                    .navigation();
        } else if (v.getId() == R.id.rl_dev_network_delay) { //网络时延
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/devicenetcheckdetail/P2PV3DCMDeviceNetCheckDetailActivity")
                    .withInt("networkDetectType", 8)
                    .withSerializable("host", mHost)
                    .navigation();
        } else if (v.getId() == R.id.btn_tb_left) { //返回
            finish();
        }
    }

    @Override
    protected void initPresenter() {

    }
}
