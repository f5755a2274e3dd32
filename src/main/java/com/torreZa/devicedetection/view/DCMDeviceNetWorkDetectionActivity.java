/*
 * Shows the results of four network checks on one device (port connectivity, MTU, bandwidth and
 * delay), each in its own RecyclerView list. The device arrives as a serialized Host under the
 * intent extra "host". It is handed to the presenter in loadData to start the checks. The
 * presenter pushes results back through the four deviceCheckResult callbacks, and each callback
 * swaps the contents of one field-held list and passes it to that list's adapter. The back button
 * closes the screen, and onDestroy tells the presenter to release its work.
 */
package com.torreZa.devicedetection.view;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torreZa.R;
import com.LorsaLix.devicedetection.adapter.P2PV3DCMMtuAdapter;
import com.LorsaLix.devicedetection.adapter.P2PV3DCMNetworkBandwidthAdapter;
import com.LorsaLix.devicedetection.adapter.P2PV3DCMNetworkDelayAdapter;
import com.LorsaLix.devicedetection.adapter.P2PV3DCMPortServiceAdapter;
import com.torreZa.devicedetection.contract.DCMDeviceNetWorkDetectionContract;
import com.LorsaLix.devicedetection.data.P2PV3DCMNetworkBandwidthEntity;
import com.LorsaLix.devicedetection.data.P2PV3DCMNetworkDelayEntity;
import com.LorsaLix.devicedetection.data.P2PV3DCMNetworkMTUEntity;
import com.LorsaLix.devicedetection.data.P2PV3DCMPortServiceEntity;
import com.torreZa.devicedetection.presenter.DCMDeviceNetWorkDetectionPresenter;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备网络检测
 */
public class DCMDeviceNetWorkDetectionActivity extends BaseActivity implements
        DCMDeviceNetWorkDetectionContract.View, View.OnClickListener {
    /**
     * Four lists, one per check; each has its own backing list and adapter below, paired by name.
     */
    private RecyclerView            rvPortServiceIp;
    private RecyclerView            rvMtuDetection;
    private RecyclerView            rvNetworkBandwidthDetection;
    private RecyclerView            rvNetworkDelayDetection;
    private TextView                tvTitle;
    private RelativeLayout          mBtnTbLeft;
    /**
     * Device to check, read from the intent in initVariables; it is null when the extra is absent
     * and is passed on to the presenter as is.
     */
    private Host                    mHost;
    /**
     * Backing lists are created in loadData and kept for the screen's life, so the result
     * callbacks refill them in place instead of replacing them; a callback that ran before
     * loadData would find them null.
     */
    private List<P2PV3DCMPortServiceEntity> mIPList;
    private List<P2PV3DCMNetworkMTUEntity> mMTUList;
    private List<P2PV3DCMNetworkBandwidthEntity> mBandwidthList;
    private List<P2PV3DCMNetworkDelayEntity> mDelaList;
    private P2PV3DCMPortServiceAdapter mPortServiceAdapter;
    private P2PV3DCMMtuAdapter mMTUAdapter;
    private P2PV3DCMNetworkBandwidthAdapter mBandwidthAdapter;
    private P2PV3DCMNetworkDelayAdapter mDelayAdapter;
    private DCMDeviceNetWorkDetectionPresenter mPresenter;

    @Override
    public int getLayout() {
        return R.layout.activity_dcm_device_network_detection;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new DCMDeviceNetWorkDetectionPresenter(this);
    }

    @Override
    protected void initVariables() {
        // The key "host" matches the extra that DCMDeviceNetCheckController reads and forwards, so
        // both screens must keep the same key.
        mHost = (Host) getIntent().getSerializableExtra("host");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mBtnTbLeft = (RelativeLayout) findViewById(R.id.btn_tb_left);
        tvTitle = (TextView) findViewById(R.id.tv_tb_title);
        rvPortServiceIp = (RecyclerView) findViewById(R.id.rv_port_service_ip);
        rvMtuDetection = (RecyclerView) findViewById(R.id.rv_mtu_detection);
        rvNetworkBandwidthDetection = (RecyclerView) findViewById(R.id.rv_network_bandwidth_detection);
        rvNetworkDelayDetection = (RecyclerView) findViewById(R.id.rv_network_delay_detection);
        tvTitle.setText(BCLStringUtils.getString(R.string.dcm_device_network_detection));
    }

    @Override
    protected void addListener() {
        mBtnTbLeft.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Each list starts with one blank entity, so every section shows a single placeholder row
        // until real results replace it.
        mIPList = new ArrayList<>();
        P2PV3DCMPortServiceEntity tempPort = new P2PV3DCMPortServiceEntity();
        mIPList.add(tempPort);
        mPortServiceAdapter = new P2PV3DCMPortServiceAdapter(this, mIPList);
        rvPortServiceIp.setLayoutManager(new LinearLayoutManager(this));
        // Fixed size lets the RecyclerView skip re-measuring itself when the adapter's data
        // changes.
        rvPortServiceIp.setHasFixedSize(true);
        rvPortServiceIp.setAdapter(mPortServiceAdapter);
        mMTUList = new ArrayList<>();
        P2PV3DCMNetworkMTUEntity tempMTU = new P2PV3DCMNetworkMTUEntity();
        mMTUList.add(tempMTU);
        mMTUAdapter = new P2PV3DCMMtuAdapter(this, mMTUList);
        rvMtuDetection.setLayoutManager(new LinearLayoutManager(this));
        rvMtuDetection.setHasFixedSize(true);
        rvMtuDetection.setAdapter(mMTUAdapter);
        mBandwidthList = new ArrayList<>();
        P2PV3DCMNetworkBandwidthEntity tempBandwidth = new P2PV3DCMNetworkBandwidthEntity();
        mBandwidthList.add(tempBandwidth);
        mBandwidthAdapter = new P2PV3DCMNetworkBandwidthAdapter(this, mBandwidthList);
        rvNetworkBandwidthDetection.setLayoutManager(new LinearLayoutManager(this));
        rvNetworkBandwidthDetection.setHasFixedSize(true);
        rvNetworkBandwidthDetection.setAdapter(mBandwidthAdapter);
        mDelaList = new ArrayList<>();
        P2PV3DCMNetworkDelayEntity tempDelay = new P2PV3DCMNetworkDelayEntity();
        mDelaList.add(tempDelay);
        mDelayAdapter = new P2PV3DCMNetworkDelayAdapter(this, mDelaList);
        rvNetworkDelayDetection.setLayoutManager(new LinearLayoutManager(this));
        rvNetworkDelayDetection.setHasFixedSize(true);
        rvNetworkDelayDetection.setAdapter(mDelayAdapter);
        // Starts the checks only after all four adapters exist, because results are written into
        // these lists and adapters; it also relies on mPresenter having been created in
        // initPresenter.
        mPresenter.onClickStartTask(mHost);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_tb_left) {
            finish();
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
    public void deviceCheckResultConnectivity(ArrayList<P2PV3DCMPortServiceEntity> list) {
        // A null or empty result is logged and ignored, so the list keeps what it had, which is
        // the placeholder row if no earlier result came.
        if (list == null || list.isEmpty()) {
            BCLLog.e("list == null || list.isEmpty()");
            return;
        }
        // Clear then addAll keeps the same list object the adapter was built with, and setNewData
        // is given that same list.
        mIPList.clear();
        mIPList.addAll(list);
        mPortServiceAdapter.setNewData(mIPList);
    }

    @Override
    public void deviceCheckResultNetTaskMtu(ArrayList<P2PV3DCMNetworkMTUEntity> list) {
        if (list == null || list.isEmpty()) {
            BCLLog.e("list == null || list.isEmpty()");
            return;
        }
        // Same replace-in-place pattern as the port list, applied to the MTU rows; the bandwidth
        // and delay callbacks below repeat it.
        mMTUList.clear();
        mMTUList.addAll(list);
        mMTUAdapter.setNewData(mMTUList);
    }

    @Override
    public void deviceCheckResultNetTaskBandwidth(ArrayList<P2PV3DCMNetworkBandwidthEntity> list) {
        if (list == null || list.isEmpty()) {
            BCLLog.e("list == null || list.isEmpty()");
            return;
        }
        mBandwidthList.clear();
        mBandwidthList.addAll(list);
        mBandwidthAdapter.setNewData(mBandwidthList);
    }

    @Override
    public void deviceCheckResultNetTaskDelay(ArrayList<P2PV3DCMNetworkDelayEntity> list) {
        if (list == null || list.isEmpty()) {
            BCLLog.e("list == null || list.isEmpty()");
            return;
        }
        mDelaList.clear();
        mDelaList.addAll(list);
        mDelayAdapter.setNewData(mDelaList);
    }

    @Override
    protected void onDestroy() {
        // The presenter is created in initPresenter, but the null check still guards a screen
        // destroyed before that ran.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
