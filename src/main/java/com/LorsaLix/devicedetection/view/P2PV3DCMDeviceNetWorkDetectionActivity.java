/*
 * Screen that shows a device's network diagnosis in four lists: port connectivity, MTU, bandwidth
 * and delay. It reads the host from the launching intent and builds a presenter bound to itself.
 * In loadData it fills each list with one empty placeholder entity and then asks the presenter to
 * start. The presenter later calls the four result methods. Each one replaces its list's contents
 * in place and refreshes the adapter. The toolbar back button closes the screen.
 */
package com.LorsaLix.devicedetection.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.R;
import com.LorsaLix.devicedetection.adapter.P2PV3DCMMtuAdapter;
import com.LorsaLix.devicedetection.adapter.P2PV3DCMNetworkBandwidthAdapter;
import com.LorsaLix.devicedetection.adapter.P2PV3DCMNetworkDelayAdapter;
import com.LorsaLix.devicedetection.adapter.P2PV3DCMPortServiceAdapter;
import com.LorsaLix.devicedetection.contract.P2PV3DCMDeviceNetWorkDetectionContract;
import com.LorsaLix.devicedetection.data.P2PV3DCMNetworkBandwidthEntity;
import com.LorsaLix.devicedetection.data.P2PV3DCMNetworkDelayEntity;
import com.LorsaLix.devicedetection.data.P2PV3DCMNetworkMTUEntity;
import com.LorsaLix.devicedetection.data.P2PV3DCMPortServiceEntity;
import com.LorsaLix.devicedetection.presenter.P2PV3DCMDeviceNetWorkDetectionPresenter;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

public class P2PV3DCMDeviceNetWorkDetectionActivity extends BaseActivity implements P2PV3DCMDeviceNetWorkDetectionContract.View, View.OnClickListener {
    private P2PV3DCMDeviceNetWorkDetectionPresenter mPresenter;
    private TextView tvTitle;
    private RelativeLayout mBtnTbLeft;

    private RecyclerView rvPortServiceIp;
    private RecyclerView rvMtuDetection;
    private RecyclerView rvNetworkBandwidthDetection;
    private RecyclerView rvNetworkDelayDetection;

    /**
     * Each list below is the instance handed to its adapter. After loadData it is only cleared and
     * refilled, never reassigned.
     */
    private List<P2PV3DCMPortServiceEntity> mIPList;
    private P2PV3DCMPortServiceAdapter mPortServiceAdapter;

    private List<P2PV3DCMNetworkMTUEntity> mMTUList;
    private P2PV3DCMMtuAdapter mMTUAdapter;

    private List<P2PV3DCMNetworkBandwidthEntity> mBandwidthList;
    private P2PV3DCMNetworkBandwidthAdapter mBandwidthAdapter;

    private List<P2PV3DCMNetworkDelayEntity> mDelaList;
    private P2PV3DCMNetworkDelayAdapter mDelayAdapter;

    private Host mHost;

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_device_network_detection;
    }

    @Override
    protected void onDetach() {

    }

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        // getSerializableExtra returns null when the "host" extra is missing. The presenter then
        // logs the null host and starts nothing.
        mHost = (Host) intent.getSerializableExtra("host");
    }

    @Override
    protected void initPresenter() {
        mPresenter = new P2PV3DCMDeviceNetWorkDetectionPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mBtnTbLeft = (RelativeLayout) findViewById(R.id.btn_tb_left);
        tvTitle = (TextView) findViewById(R.id.tv_tb_title);

        rvPortServiceIp = findViewById(R.id.rv_port_service_ip);
        rvMtuDetection = findViewById(R.id.rv_mtu_detection);
        rvNetworkBandwidthDetection = findViewById(R.id.rv_network_bandwidth_detection);
        rvNetworkDelayDetection = findViewById(R.id.rv_network_delay_detection);

        tvTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_network_detection));
    }

    @Override
    protected void addListener() {
        mBtnTbLeft.setOnClickListener(this);
    }

    /**
     * Only the toolbar back button is registered for clicks, and it finishes the activity.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        }
    }

    /**
     * Needs mPresenter from initPresenter and mHost from initVariables. Each list starts with one
     * empty entity, so its RecyclerView shows a single placeholder row until the matching result
     * arrives. The diagnosis starts only after all four adapters are attached, so any result finds
     * an adapter to update.
     */
    @Override
    protected void loadData() {
        mIPList = new ArrayList<>();
        mIPList.add(new P2PV3DCMPortServiceEntity());
        mPortServiceAdapter = new P2PV3DCMPortServiceAdapter(this, mIPList);
        rvPortServiceIp.setLayoutManager(new LinearLayoutManager(this));
        rvPortServiceIp.setHasFixedSize(true);
        rvPortServiceIp.setAdapter(mPortServiceAdapter);

        mMTUList = new ArrayList<>();
        mMTUList.add(new P2PV3DCMNetworkMTUEntity());
        mMTUAdapter = new P2PV3DCMMtuAdapter(this, mMTUList);
        rvMtuDetection.setLayoutManager(new LinearLayoutManager(this));
        rvMtuDetection.setHasFixedSize(true);
        rvMtuDetection.setAdapter(mMTUAdapter);

        mBandwidthList = new ArrayList<>();
        mBandwidthList.add(new P2PV3DCMNetworkBandwidthEntity());
        mBandwidthAdapter = new P2PV3DCMNetworkBandwidthAdapter(this, mBandwidthList);
        rvNetworkBandwidthDetection.setLayoutManager(new LinearLayoutManager(this));
        rvNetworkBandwidthDetection.setHasFixedSize(true);
        rvNetworkBandwidthDetection.setAdapter(mBandwidthAdapter);

        mDelaList = new ArrayList<>();
        mDelaList.add(new P2PV3DCMNetworkDelayEntity());
        mDelayAdapter = new P2PV3DCMNetworkDelayAdapter(this, mDelaList);
        rvNetworkDelayDetection.setLayoutManager(new LinearLayoutManager(this));
        rvNetworkDelayDetection.setHasFixedSize(true);
        rvNetworkDelayDetection.setAdapter(mDelayAdapter);

        mPresenter.onClickStartTask(mHost);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    public void deviceCheckResultConnectivity(ArrayList<P2PV3DCMPortServiceEntity> list) {
        // A null or empty result is ignored, which leaves the placeholder or the earlier results
        // in place.
        if (list == null || list.isEmpty()) {
            BCLLog.e("list == null || list.isEmpty()");
            return;
        }
        mIPList.clear();
        mIPList.addAll(list);
        // setNewData receives the adapter's own list, which was refilled in place just above.
        mPortServiceAdapter.setNewData(mIPList);
    }

    @Override
    public void deviceCheckResultNetTaskMtu(ArrayList<P2PV3DCMNetworkMTUEntity> list) {
        if (list == null || list.isEmpty()) {
            BCLLog.e("list == null || list.isEmpty()");
            return;
        }
        mMTUList.clear();
        mMTUList.addAll(list);
        mMTUAdapter.setNewData(mMTUList);
    }

    @Override
    public void deviceCheckResultNetTaskBandwidth(ArrayList<P2PV3DCMNetworkBandwidthEntity> list) {
        // Bandwidth results from the presenter hold a single entity that carries both speeds.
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
        // The whole list is replaced, so entries that have only an ip are kept alongside entries
        // that have an averaged delay.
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
        // Forwards destruction to the presenter after the base class has run its own teardown.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
