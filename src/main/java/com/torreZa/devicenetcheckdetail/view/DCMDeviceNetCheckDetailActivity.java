/*
 * Shows one network check for a device and runs a start, checking and result cycle through a
 * presenter. The launching intent supplies a check type and a host; initVariables reads them,
 * initView binds the views and uses the host's caption as the toolbar title when a host is
 * present, and loadData shows only the result rows that the type uses. Tapping the check row
 * disables it, shows the checking state and asks the presenter to run the task. The presenter's
 * refreshUI callback then re-enables the row, shows success or failure and offers a re-check; the
 * presenter is created in initPresenter and detached in onDestroy.
 */
package com.torreZa.devicenetcheckdetail.view;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torreZa.R;
import com.torreZa.devicenetcheckdetail.contract.DCMDeviceNetCheckDetailContract;
import com.torreZa.devicenetcheckdetail.presenter.DCMDeviceNetCheckDetailPresenter;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclstring.BCLStringUtils;

public class DCMDeviceNetCheckDetailActivity extends BaseActivity implements DCMDeviceNetCheckDetailContract.View,View.OnClickListener {

    private RelativeLayout rlServeiceIp;
    private RelativeLayout rlServicePort;
    private RelativeLayout rlIsConnect;
    private RelativeLayout rlMtuSize;
    private RelativeLayout rlNetUploadSpeed;
    private RelativeLayout rlNetDownloadSpeed;
    private RelativeLayout rlNetWorkDelay;


    private RelativeLayout rlCheck;
    private RelativeLayout rlBack;


    private DCMDeviceNetCheckDetailPresenter presenter;
    private TextView tvNetCheckType,tvNetCheckTip,tvCheckState;
    private TextView tvTitle;

    /**
     * Set to 2 when a check starts in onClick and to 3 when refreshUI reports a result.
     */
    private int currentCheckType = 1;//0播放 1开始检测 2检测中 3重新检测
    /**
     * Read from the intent extra "networkDetectType", defaulting to 0. loadData handles only 1, 2,
     * 4 and 8; any other value, the default 0 included, leaves every row as the layout defines it.
     */
    private int networkDetectType;
    /**
     * Read as a serializable intent extra, so it is null when the extra is absent. It is passed to
     * the presenter on every check.
     */
    private Host mHost;


    @Override
    public int getLayout() {
        return R.layout.dcm_device_net_check_detail_controller;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle = findViewById(R.id.tv_tb_title);
        // Without a host the toolbar title keeps its layout text.
        if(mHost!=null)
            tvTitle.setText(mHost.getStrCaption());

        rlServeiceIp = findViewById(R.id.rl_dev_service_ip);
        rlServicePort = findViewById(R.id.rl_dev_service_port);
        rlIsConnect = findViewById(R.id.rl_dev_is_connect);
        rlMtuSize = findViewById(R.id.rl_dev_mtu_size);
        rlNetUploadSpeed = findViewById(R.id.rl_net_upload_speed);
        rlNetDownloadSpeed = findViewById(R.id.rl_net_download_speed);
        rlNetWorkDelay = findViewById(R.id.rl_network_delay);
        tvNetCheckType = findViewById(R.id.tv_net_check_type);
        tvNetCheckTip = findViewById(R.id.tv_net_check_tip);
        tvCheckState = findViewById(R.id.tv_net_check_state);
        rlCheck = findViewById(R.id.rl_check);
        rlBack = findViewById(R.id.btn_tb_left);

    }

    @Override
    protected void loadData() {
        // Every branch sets the same type label and then picks rows. Type 1 shows IP, port and
        // connection; 2 shows IP and MTU; 4 shows upload and download speed; 8 shows IP and delay.
        if(networkDetectType == 1){//遥控联通检测
            tvNetCheckType.setText(BCLStringUtils.getString(R.string.dcm_device_port_connectivity));
            rlServeiceIp.setVisibility(View.VISIBLE);
            rlServicePort.setVisibility(View.VISIBLE);
            rlIsConnect.setVisibility(View.VISIBLE);
            rlMtuSize.setVisibility(View.GONE);
            rlNetUploadSpeed.setVisibility(View.GONE);
            rlNetDownloadSpeed.setVisibility(View.GONE);
            rlNetWorkDelay.setVisibility(View.GONE);
        }else if(networkDetectType == 2){//MTU检测
            tvNetCheckType.setText(BCLStringUtils.getString(R.string.dcm_device_port_connectivity));
            rlServeiceIp.setVisibility(View.VISIBLE);
            rlServicePort.setVisibility(View.GONE);
            rlIsConnect.setVisibility(View.GONE);
            rlMtuSize.setVisibility(View.VISIBLE);
            rlNetUploadSpeed.setVisibility(View.GONE);
            rlNetDownloadSpeed.setVisibility(View.GONE);
            rlNetWorkDelay.setVisibility(View.GONE);
        }else if(networkDetectType == 4){//网络速率
            tvNetCheckType.setText(BCLStringUtils.getString(R.string.dcm_device_port_connectivity));
            rlServeiceIp.setVisibility(View.GONE);
            rlServicePort.setVisibility(View.GONE);
            rlIsConnect.setVisibility(View.GONE);
            rlMtuSize.setVisibility(View.GONE);
            rlNetUploadSpeed.setVisibility(View.VISIBLE);
            rlNetDownloadSpeed.setVisibility(View.VISIBLE);
            rlNetWorkDelay.setVisibility(View.GONE);
        }else if(networkDetectType == 8){//网络延迟
            tvNetCheckType.setText(BCLStringUtils.getString(R.string.dcm_device_port_connectivity));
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
    public void refreshUI(boolean isSuccess) {
        // Re-enables the row that onClick disabled, so the user can run the check again.
        rlCheck.setEnabled(true);
        tvCheckState.setText(BCLStringUtils.getString(R.string.dcm_restart_detection));
        currentCheckType  = 3;
        // isSuccess changes only the tip text; the state label shows the restart text in both
        // cases.
        if(isSuccess)
            tvNetCheckTip.setText(BCLStringUtils.getString(R.string.dcm_detection_succeeded));
        else
            tvNetCheckTip.setText(BCLStringUtils.getString(R.string.dcm_detection_failed));
    }

    @Override
    public void updatePortConnectView(String serverIp, int serverPort,boolean talkingBackConnectedRet) {

    }

    @Override
    protected void initVariables() {
        // The key string must match the one used by whoever starts this activity, or the type
        // falls back to 0.
        networkDetectType = getIntent().getIntExtra("networkDetectType", 0);
        mHost = (Host) getIntent().getSerializableExtra("host");
    }

    @Override
    protected void addListener() {
        // Both rows share this activity as their listener, and onClick tells them apart by view
        // id.
        rlCheck.setOnClickListener(this);
        rlBack.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        presenter = new DCMDeviceNetCheckDetailPresenter(this);
    }

    @Override
    protected void onDetach() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showToast(int msg) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_check) {//开始检测
            currentCheckType = 2;
            tvCheckState.setText(BCLStringUtils.getString(R.string.dcm_checking));
            tvNetCheckTip.setText(BCLStringUtils.getString(R.string.dcm_task_detection));
            // Disabling the row stops a second tap from starting another task until refreshUI
            // enables it again.
            rlCheck.setEnabled(false);
            // Guards against a tap before initPresenter has created the presenter.
            if(null != presenter)
                presenter.onClickStartTask(mHost,networkDetectType);
        } else if (id == R.id.btn_tb_left) {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and tells the presenter that this view is going away.
        if(null != presenter)
            presenter.onDetach();
    }
}
