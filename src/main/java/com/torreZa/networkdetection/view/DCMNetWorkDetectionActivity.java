/*
 * Shows network diagnostics for one device host read from the intent extra "host": phone model and
 * OS version, carrier and network type, ping delays, server link and login states, and token
 * validity. The presenter created in initPresenter fills the screen through the contract's View
 * callbacks, such as localInformation, refreshServerT, refreshServerA and the two ping methods.
 * Tapping a refresh label asks the presenter again, passing the same host. loadData requests the
 * first fill and decides which detection entries stay visible, based on the region flag and the
 * host's connection type.
 */
package com.torreZa.networkdetection.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.torreZa.R;
import com.torreZa.networkdetection.bin.DCMNetWorkDetectionEntity;
import com.torreZa.networkdetection.contract.DCMNetWorkDetectionContract;
import com.torreZa.networkdetection.presenter.DCMNetWorkDetectionPresenter;
import com.LorsaLix.remotesetting.util.P2PV3DCMTextUtil;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

public class DCMNetWorkDetectionActivity extends BaseActivity implements DCMNetWorkDetectionContract.View, View.OnClickListener {
    private RelativeLayout mBtnTbLeft;
    private TextView tvTitle, tvPhoneModel, tvOperator, tvNetworkDelay, tvServiceNetworkDelay, tvServerLinkStatusA, tvServerLinkStatusT,
            tvLoginStatus, tvLoginStatusT, tvVideoServerLoginStatus, tvTokenValidityPeriod, tvLoginServer, tvMobileNetworkDetection, tvDeviceNetworkDetection,
            tvRefreshLocalInfo, tvRefreshServerT, tvRefreshServerA;
    private LinearLayout llAliState;
    private DCMNetWorkDetectionPresenter mPresenter;
    /**
     * Device under diagnosis. It can be null, so the refresh clicks may hand null to the
     * presenter, and the device-check click returns early.
     */
    private Host host;

    @Override
    public int getLayout() {
        return R.layout.activity_dcm_network_detection;
    }

    @Override
    protected void initVariables() {
        // getSerializableExtra yields null when the caller sent no "host" extra; later code checks
        // for that case.
        host = (Host) getIntent().getSerializableExtra("host");
    }

    @Override
    protected void initPresenter() {
        mPresenter = new DCMNetWorkDetectionPresenter(this, this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mBtnTbLeft = findViewById(R.id.btn_tb_left);
        tvTitle = findViewById(R.id.tv_tb_title);
        tvPhoneModel = findViewById(R.id.tv_phone_model);
        tvOperator = findViewById(R.id.tv_operator);
        tvNetworkDelay = findViewById(R.id.tv_network_delay);
        tvLoginServer = findViewById(R.id.tv_login_server);
        tvServerLinkStatusT = findViewById(R.id.tv_server_link_status_t);
        tvLoginStatusT = findViewById(R.id.tv_login_status_t);
        tvVideoServerLoginStatus = findViewById(R.id.tv_video_server_login_status);
        tvServiceNetworkDelay = findViewById(R.id.tv_service_network_delay);
        tvServerLinkStatusA = findViewById(R.id.tv_server_link_status_a);
        tvLoginStatus = findViewById(R.id.tv_login_status);
        tvTokenValidityPeriod = findViewById(R.id.tv_token_validity_period);
        tvMobileNetworkDetection = findViewById(R.id.tv_mobile_network_detection);
        tvDeviceNetworkDetection = findViewById(R.id.tv_device_network_detection);
        tvRefreshLocalInfo = findViewById(R.id.tv_refresh_local_info);
        tvRefreshServerT = findViewById(R.id.tv_refresh_server_t);
        tvRefreshServerA = findViewById(R.id.tv_refresh_server_a);
        llAliState = findViewById(R.id.ll_ali_state);

        tvTitle.setText(BCLStringUtils.getString(R.string.dcm_network_detection));
        // Both delay labels read "0 ms" until localDelayPing or localDelayPingT replaces them.
        tvNetworkDelay.setText("0 ms");
        tvServiceNetworkDelay.setText("0 ms");
    }

    @Override
    protected void addListener() {
        mBtnTbLeft.setOnClickListener(this);
        tvMobileNetworkDetection.setOnClickListener(this);
        tvDeviceNetworkDetection.setOnClickListener(this);
        tvRefreshLocalInfo.setOnClickListener(this);
        tvRefreshServerT.setOnClickListener(this);
        tvRefreshServerA.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The click is dispatched by view id; an id not listed below does nothing.
        int id = v.getId();
        if (id == R.id.btn_tb_left) { // 返回
            finish();
        } else if (id == R.id.tv_refresh_local_info) { // 刷新本地信息
            mPresenter.localInformation();
        } else if (id == R.id.tv_refresh_server_t) { // 刷新T接口信息
            mPresenter.onClickServerT(host);
        } else if (id == R.id.tv_refresh_server_a) { // A接口检测
            mPresenter.onClickServerA(host);
        } else if (id == R.id.tv_mobile_network_detection) { // 移动网络检测
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // Explicit component by class name inside this app's own package, so that activity
            // must be packaged in this app or startActivity throws ActivityNotFoundException.
            intent.setClassName(getPackageName(), "com.aliyun.aiot.lv.netdetect.ui.AllDetectActivity");
            startActivity(intent);
        } else if (id == R.id.tv_device_network_detection) { // 设备网络检测
            // Without a host there is nothing to hand to the device screen, so the method logs and
            // returns before the statistic event is recorded.
            if (host == null) {
                BCLLog.e("mHost == null");
                return;
            }

            StatisticManager.getInstance().onEvent(context, "DCM_onClickNetState");
            // The router path opens the device detection screen and passes the host under the same
            // "host" key this activity reads.
            ARouter.getInstance()
                    .build("/devicedetection/DCMDeviceNetWorkDetectionActivity")
                    .withSerializable("host", host)
                    .navigation();
        }
    }

    @Override
    protected void loadData() {
        // With no host, no local or server info is requested and the labels keep their initial
        // text.
        if (mPresenter != null && host != null) {
            mPresenter.localInfo(host); // 显示手机网络信息和服务器信息
        }

        // The mobile check is shown only when the region flag is false and the host connects via
        // ALI. Every other case, including a null host, hides the mobile check, the device check
        // and the llAliState row. In the ALI branch those two keep their layout visibility until
        // netCheckStateSuccess decides the device check.
        if (!AreaUtil.isSupportYLLocation()) {
            // 仅阿里接入显示移动网络检测
            if (host != null && host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                setMobileNetworkState(true);
            } else {
                setMobileNetworkState(false);
                setNetCheckState(false);
                llAliState.setVisibility(View.GONE);
            }
        } else {
            setMobileNetworkState(false);
            setNetCheckState(false);
            llAliState.setVisibility(View.GONE);
        }
    }

    private void setMobileNetworkState(boolean isShow) {
        if (isShow) {
            tvMobileNetworkDetection.setVisibility(View.VISIBLE);
        } else {
            tvMobileNetworkDetection.setVisibility(View.GONE);
        }
    }

    private void setNetCheckState(boolean isShow) {
        if (isShow) {
            tvDeviceNetworkDetection.setVisibility(View.VISIBLE);
        } else {
            tvDeviceNetworkDetection.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    protected void onDetach() {

    }

    @Override
    public void localDelayPing(String pingTime) {
        // runOnUiThread runs the update at once on the main thread, or posts it there from any
        // other thread the presenter calls from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvNetworkDelay.setText(pingTime);
            }
        });
    }

    @Override
    public void localDelayPingT(String pingTime) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvServiceNetworkDelay.setText(pingTime);
            }
        });
    }

    @Override
    public void netCheckStateSuccess(boolean success) {
        // The device-check entry appears only when success is true, but the A link label reads
        // success either way.
        setNetCheckState(success);
        // 获取A接口状态
        tvServerLinkStatusA.setText(BCLStringUtils.getString(R.string.dcm_success));
    }

    @Override
    public void netCheckStateFailed(boolean success) {
        // Failure changes only the label; the device-check visibility stays as it was.
        tvServerLinkStatusA.setText(BCLStringUtils.getString(R.string.dcm_failure));
    }

    @Override
    public void loginTState(String loginState) {
        // An empty state is ignored so the previous text stays.
        if (P2PV3DCMTextUtil.isEmpty(loginState)) {
            return;
        }

        tvServerLinkStatusT.setText(loginState);
    }

    @Override
    public void localInformation(DCMNetWorkDetectionEntity netWorkDetectionEntity) {
        // A null entity leaves every label unchanged, and the same holds in the two refresh
        // methods below.
        if (netWorkDetectionEntity == null) {
            return;
        }

        // For model "X" and version "12" the label becomes "X (12) ", with a trailing space.
        tvPhoneModel.setText(netWorkDetectionEntity.getPhoneModel() + " (" + netWorkDetectionEntity.getSystemVersion() + ") ");
        tvOperator.setText(netWorkDetectionEntity.getOperator() + " (" + netWorkDetectionEntity.getNetWorkType() + ") ");
    }

    @Override
    public void refreshServerT(DCMNetWorkDetectionEntity netWorkDetectionEntity) {
        if (netWorkDetectionEntity == null) {
            return;
        }

        tvLoginServer.setText(netWorkDetectionEntity.getServerTAddress());
        tvLoginStatusT.setText(netWorkDetectionEntity.getLoginTState());
        tvVideoServerLoginStatus.setText(netWorkDetectionEntity.getVideoLoginTState());
    }

    @Override
    public void refreshServerA(DCMNetWorkDetectionEntity netWorkDetectionEntity) {
        if (netWorkDetectionEntity == null) {
            return;
        }

        tvLoginStatus.setText(netWorkDetectionEntity.getLoginAState());
        tvTokenValidityPeriod.setText(netWorkDetectionEntity.getTokenValidityPeriod());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
