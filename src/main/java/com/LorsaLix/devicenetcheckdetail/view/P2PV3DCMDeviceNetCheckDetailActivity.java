/*
 * Detail screen for one network check. initVariables reads the type and the Host from the intent,
 * loadData shows only the result rows that fit the type, and the check row hands both to the
 * presenter. A click on the check row sets the checking texts and disables the row; refreshUI,
 * called by the presenter when a task ends, re-enables it and shows success or failure, while
 * currentCheckType moves from 1 to 2 on the click and to 3 on refreshUI. onDestroy detaches the
 * presenter so its polling timer stops with the activity.
 */
package com.LorsaLix.devicenetcheckdetail.view;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.devicenetcheckdetail.contract.P2PV3DCMDeviceNetCheckDetailContract;
import com.LorsaLix.devicenetcheckdetail.presenter.P2PV3DCMDeviceNetCheckDetailPresenter;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclstring.BCLStringUtils;

/**
 * 类描述：设备网络检测详情页面
 */

public class P2PV3DCMDeviceNetCheckDetailActivity extends BaseActivity implements P2PV3DCMDeviceNetCheckDetailContract.View, View.OnClickListener {
    private TextView tvTitle;
    private RelativeLayout rlServeiceIp; //连接目标IP
    private RelativeLayout rlServicePort; //端口
    private RelativeLayout rlIsConnect; //检测结果
    private RelativeLayout rlMtuSize; //MTU值
    private RelativeLayout rlNetUploadSpeed; //上行速度
    private RelativeLayout rlNetDownloadSpeed; //下行速度
    private RelativeLayout rlNetWorkDelay; //网络时延
    private TextView tvNetCheckType; //检测方式
    private TextView tvNetCheckTip; //检测提示
    private TextView tvCheckState; //检测状态
    private RelativeLayout rlCheck; //检测
    private RelativeLayout rlBack;

    private int currentCheckType = 1; //当前检测状态 1：初始化 2：检测中 3：检测完成
    private P2PV3DCMDeviceNetCheckDetailPresenter presenter;
    private int networkDetectType;
    private Host mHost;

    public int getLayout() {
        return R.layout.p2pv3_dcm_device_net_check_detail_controller;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle = (TextView) findViewById(R.id.tv_tb_title);
        // mHost is only non-null here if initVariables has already run; otherwise the title keeps
        // the text from the layout.
        if (mHost != null) {
            tvTitle.setText(mHost.getStrCaption());
        }
        rlServeiceIp = (RelativeLayout) findViewById(R.id.rl_dev_service_ip);
        rlServicePort = (RelativeLayout) findViewById(R.id.rl_dev_service_port);
        rlIsConnect = (RelativeLayout) findViewById(R.id.rl_dev_is_connect);
        rlMtuSize = (RelativeLayout) findViewById(R.id.rl_dev_mtu_size);
        rlNetUploadSpeed = (RelativeLayout) findViewById(R.id.rl_net_upload_speed);
        rlNetDownloadSpeed = (RelativeLayout) findViewById(R.id.rl_net_download_speed);
        rlNetWorkDelay = (RelativeLayout) findViewById(R.id.rl_network_delay);
        tvNetCheckType = (TextView) findViewById(R.id.tv_net_check_type);
        tvNetCheckTip = (TextView) findViewById(R.id.tv_net_check_tip);
        tvCheckState = (TextView) findViewById(R.id.tv_net_check_state);
        rlCheck = (RelativeLayout) findViewById(R.id.rl_check);
        rlBack = (RelativeLayout) findViewById(R.id.btn_tb_left);

    }

    /**
     * Each branch sets all seven result rows, so which rows are visible depends only on the type
     * and not on any earlier state.
     */
    @Override
    protected void loadData() {
        // Type 1 shows IP, port and connection result; 2 shows IP and MTU; 4 shows upload and
        // download speed; 8 shows IP and delay.
        if (networkDetectType == 1) { //端口连接性检测
            tvNetCheckType.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_port_connectivity));
            rlServeiceIp.setVisibility(View.VISIBLE);
            rlServicePort.setVisibility(View.VISIBLE);
            rlIsConnect.setVisibility(View.VISIBLE);
            rlMtuSize.setVisibility(View.GONE);
            rlNetUploadSpeed.setVisibility(View.GONE);
            rlNetDownloadSpeed.setVisibility(View.GONE);
            rlNetWorkDelay.setVisibility(View.GONE);
        } else if (networkDetectType == 2) { //获取MTU值
            tvNetCheckType.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_port_connectivity));
            rlServeiceIp.setVisibility(View.VISIBLE);
            rlServicePort.setVisibility(View.GONE);
            rlIsConnect.setVisibility(View.GONE);
            rlMtuSize.setVisibility(View.VISIBLE);
            rlNetUploadSpeed.setVisibility(View.GONE);
            rlNetDownloadSpeed.setVisibility(View.GONE);
            rlNetWorkDelay.setVisibility(View.GONE);
        } else if (networkDetectType == 4) { //网络带宽
            tvNetCheckType.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_port_connectivity));
            rlServeiceIp.setVisibility(View.GONE);
            rlServicePort.setVisibility(View.GONE);
            rlIsConnect.setVisibility(View.GONE);
            rlMtuSize.setVisibility(View.GONE);
            rlNetUploadSpeed.setVisibility(View.VISIBLE);
            rlNetDownloadSpeed.setVisibility(View.VISIBLE);
            rlNetWorkDelay.setVisibility(View.GONE);
        } else if (networkDetectType == 8) { //网络时延
            tvNetCheckType.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_port_connectivity));
            rlServeiceIp.setVisibility(View.VISIBLE);
            rlServicePort.setVisibility(View.GONE);
            rlIsConnect.setVisibility(View.GONE);
            rlMtuSize.setVisibility(View.GONE);
            rlNetUploadSpeed.setVisibility(View.GONE);
            rlNetDownloadSpeed.setVisibility(View.GONE);
            rlNetWorkDelay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showToast(int res) {

    }

    /**
     * The presenter calls this for every way a task ends: missing host or channel, empty task id,
     * creation or query failure, poll timeout, or a received result.
     */
    @Override
    public void refreshUI(boolean isSuccess) { //检测回调
        // Re-enabling the check row here is what allows a new check after the click handler
        // disabled it.
        rlCheck.setEnabled(true);
        tvCheckState.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_restart_detection));
        currentCheckType = 3;
        if (isSuccess) {
            tvNetCheckTip.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_detection_succeeded));
        } else {
            tvNetCheckTip.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_detection_failed));
        }
    }

    @Override
    protected void initVariables() {
        // The default is 0, which matches no branch in loadData, so a missing extra leaves every
        // row as the layout defines it.
        networkDetectType = getIntent().getIntExtra("networkDetectType", 0);
        mHost = (Host)getIntent().getSerializableExtra("host");
    }

    @Override
    protected void addListener() {
        rlCheck.setOnClickListener(this);
        rlBack.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        presenter = new P2PV3DCMDeviceNetCheckDetailPresenter(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_check) { //开始检测
            currentCheckType = 2;
            tvCheckState.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_checking));
            tvNetCheckTip.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_task_detection));
            // A disabled view gets no clicks, so a second task cannot start while one is polling;
            // only refreshUI turns the row back on.
            rlCheck.setEnabled(false);
            if (presenter != null) {
                // If initPresenter has not run, no task starts and nothing calls refreshUI, so the
                // row stays disabled.
                presenter.onClickStartTask(mHost, networkDetectType);
            }
        } else if (v.getId() == R.id.btn_tb_left) { //返回
            finish();
        }
    }

    @Override
    public void updatePortConnectView(String serviceIp, int servicePort, boolean isConnect) {

    }

    @Override
    protected void onDetach() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching cancels the presenter's timer; without it, polling would go on and call back
        // into a destroyed activity.
        if (presenter != null) {
            presenter.onDetach();
        }
    }
}
