/*
 * Shows a network diagnostics screen with the phone model and carrier, local and service delay,
 * server login state, and the device MTU when the device reports it as enabled. The host and
 * channel number come from the launching intent and are passed to the presenter, which reports
 * back through the contract View callbacks. Clicks refresh local or server info, open a phone
 * detection screen by class name, route to device detection, or open the MTU editor for a result.
 * When the editor returns a saved value, it is shown at once and the MTU support query runs again.
 */
package com.LorsaLix.networkdetection.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.LorsaLix.R;
import com.LorsaLix.networkdetection.bin.P2PV3DCMNetWorkDetectionEntity;
import com.LorsaLix.networkdetection.contract.P2PV3DCMNetWorkDetectionContract;
import com.LorsaLix.networkdetection.presenter.P2PV3DCMNetWorkDetectionPresenter;
import com.LorsaLix.remotesetting.util.P2PV3DCMTextUtil;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

public class P2PV3DCMNetWorkDetectionActivity extends BaseActivity implements P2PV3DCMNetWorkDetectionContract.View,
        View.OnClickListener {

    private RelativeLayout mBtnTbLeft;

    private TextView tvTitle;

    private TextView tvPhoneModel;

    private TextView tvOperator;

    private TextView tvNetworkDelay;

    private TextView tvNetworkMtu;

    private LinearLayoutCompat llNetworkMtu;

    private LinearLayoutCompat llSetNetworkMtu;
    /**
     * Request code that matches the MTU editor's reply in onActivityResult to the launch made from
     * the MTU row.
     */
    private final int REQUEST_EDIT_MTU = 100;

    private TextView tvLoginServer;

    private TextView tvServerLinkStatusT;

    private TextView tvLoginStatusT;

    private TextView tvVideoServerLoginStatus;

    private TextView tvServiceNetworkDelay;

    private TextView tvMobileNetworkDetection;

    private TextView tvDeviceNetworkDetection;

    private TextView tvRefreshLocalInfo;

    private TextView tvRefreshServerT;

    /**
     * Read from the "host" extra; null when absent, in which case loadData and device detection do
     * nothing.
     */
    private Host host;
    /**
     * Falls back to -1 when the "ChannelNum" extra is missing, and is passed unchanged to the
     * presenter and the MTU editor.
     */
    private int channelNum;

    private P2PV3DCMNetWorkDetectionPresenter mPresenter;

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_network_detection;
    }

    @Override
    protected void initVariables() {
        host = (Host) getIntent().getSerializableExtra("host");
        channelNum = getIntent().getIntExtra("ChannelNum", -1);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new P2PV3DCMNetWorkDetectionPresenter(this, this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mBtnTbLeft = findViewById(R.id.btn_tb_left);
        tvTitle = findViewById(R.id.tv_tb_title);
        tvPhoneModel = findViewById(R.id.tv_phone_model);
        tvOperator = findViewById(R.id.tv_operator);
        tvNetworkDelay = findViewById(R.id.tv_network_delay);
        tvNetworkMtu = findViewById(R.id.tv_network_mtu);
        llNetworkMtu = findViewById(R.id.ll_network_mtu);
        llSetNetworkMtu = findViewById(R.id.ll_set_network_mtu);
        tvLoginServer = findViewById(R.id.tv_login_server);
        tvServerLinkStatusT = findViewById(R.id.tv_server_link_status_t);
        tvLoginStatusT = findViewById(R.id.tv_login_status_t);
        tvVideoServerLoginStatus = findViewById(R.id.tv_video_server_login_status);
        tvServiceNetworkDelay = findViewById(R.id.tv_service_network_delay);
        tvMobileNetworkDetection = findViewById(R.id.tv_mobile_network_detection);
        tvDeviceNetworkDetection = findViewById(R.id.tv_device_network_detection);
        tvRefreshLocalInfo = findViewById(R.id.tv_refresh_local_info);
        tvRefreshServerT = findViewById(R.id.tv_refresh_server_t);

        tvTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_network_detection));
        // Placeholder delays shown until the presenter's first ping callbacks replace them.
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
        llSetNetworkMtu.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.tv_refresh_local_info) {
            // 刷新本地信息
            mPresenter.localInformation();
        } else if (id == R.id.tv_refresh_server_t) {
            // 刷新服务器信息
            mPresenter.onClickServerT(host);
        } else if (id == R.id.tv_mobile_network_detection) {
            // 手机网络检测
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // The activity is named by class inside this app's own package instead of a router
            // path, so that class must be packaged in the app for startActivity to resolve.
            intent.setClassName(getPackageName(), "com.aliyun.aiot.lv.netdetect.ui.AllDetectActivity");
            startActivity(intent);
        } else if (id == R.id.tv_device_network_detection) {
            // 设备网络检测
            if (host == null) {
                BCLLog.e("mHost == null");
                return;
            }
            StatisticManager.getInstance().onEvent(context, "DCM_onClickNetState");
            ARouter.getInstance()
                    .build("/p2pv3deviceconfigmodule/devicedetection/P2PV3DCMDeviceNetWorkDetectionActivity")
                    .withSerializable("host", host)
                    .navigation();
        } else if (id == R.id.ll_set_network_mtu) {
            //  设置本地MTU参数
            ARouter.getInstance()
                    .build("/p2pv3deviceconfigmodule/networkdetection/P2PV3DCMNetWorkMTUModifyActivity")
                    .withSerializable("host", host)
                    .withSerializable("ChannelNum", channelNum).navigation(this, REQUEST_EDIT_MTU);
        }
    }

    @Override
    protected void loadData() {
        // Without a host nothing is queried, so the screen keeps its initial placeholders.
        if (null != mPresenter && null != host) {
            mPresenter.localInfo(host);
            // 查询设备是否支持MTU设置
            mPresenter.getNetworkMTUIsEnable(channelNum, host);
        }
    }

    private void setNetCheckState(boolean use) {
        if (use) {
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
    public void localDelayPing(final String text) {
        // The text is posted through runOnUiThread, so this callback may be invoked from any
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvNetworkDelay.setText(text);
            }
        });
    }

    @Override
    public void localDelayPingT(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvServiceNetworkDelay.setText(text);
            }
        });
    }

    @Override
    public void loginTState(final String text) {
        // An empty status is ignored, so the previously shown server link status stays.
        if (!P2PV3DCMTextUtil.isEmpty(text)) {
            tvServerLinkStatusT.setText(text);
        }
    }

    @Override
    public void refreshNetworkMTUDisplay(CGICommonEnableBean bean) {
        // The MTU row is visible only for a non-null, enabled bean; for example, enable true with
        // value 1400 shows "1400". A null bean and a disabled bean both hide the row.
        if (bean == null) {
            // 隐藏组件
            llNetworkMtu.setVisibility(View.GONE);
        } else if (bean.isEnable()) {
            tvNetworkMtu.setText(bean.getValue() + "");
            llNetworkMtu.setVisibility(View.VISIBLE);
        } else {
            // 隐藏组件
            llNetworkMtu.setVisibility(View.GONE);
        }
    }

    @Override
    public void localInformation(P2PV3DCMNetWorkDetectionEntity value) {
        if (null == value) {
            return;
        }
        // Builds text such as model " (" version ") " from the entity's fields.
        tvPhoneModel.setText(value.getPhoneModel() + " (" + value.getSystemVersion() + ") ");
        tvOperator.setText(value.getOperator() + " (" + value.getNetWorkType() + ") ");
    }

    @Override
    public void refreshServerT(P2PV3DCMNetWorkDetectionEntity value) {
        if (null == value) {
            return;
        }
        tvLoginServer.setText(value.getServerTAddress());
        tvLoginStatusT.setText(value.getLoginTState());
        tvVideoServerLoginStatus.setText(value.getVideoLoginTState());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK reply from the MTU editor is handled, so backing out of the editor leaves the
        // shown value unchanged.
        if (requestCode == REQUEST_EDIT_MTU && resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            if (null != extras && extras.containsKey("MTUParams")) {
                // 获取到返回的MTU 参数
                int mtuValue = extras.getInt("MTUParams");
                // The returned value is shown immediately; the following query can then hide or
                // overwrite the row through refreshNetworkMTUDisplay.
                tvNetworkMtu.setText(mtuValue + "");
                // 重新使用CGI 刷新MTU 可见性
                if (null != mPresenter && null != host) {
                    mPresenter.getNetworkMTUIsEnable(channelNum, host);
                }
            }
        }
    }

    @Override
    protected void onDetach() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base class teardown.
        mPresenter.onDestroy();
    }
}
