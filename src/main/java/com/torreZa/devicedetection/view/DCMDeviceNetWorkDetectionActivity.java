package com.torreZa.devicedetection.view;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torreZa.R;
import com.torreZa.devicedetection.adapter.DCMMtuAdapter;
import com.torreZa.devicedetection.adapter.DCMNetworkBandwidthAdapter;
import com.torreZa.devicedetection.adapter.DCMNetworkDelayAdapter;
import com.torreZa.devicedetection.adapter.DCMPortServiceAdapter;
import com.torreZa.devicedetection.contract.DCMDeviceNetWorkDetectionContract;
import com.torreZa.devicedetection.data.DCMNetworkBandwidthEntity;
import com.torreZa.devicedetection.data.DCMNetworkDelayEntity;
import com.torreZa.devicedetection.data.DCMNetworkMTUEntity;
import com.torreZa.devicedetection.data.DCMPortServiceEntity;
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
    private RecyclerView            rvPortServiceIp;
    private RecyclerView            rvMtuDetection;
    private RecyclerView            rvNetworkBandwidthDetection;
    private RecyclerView            rvNetworkDelayDetection;
    private TextView                tvTitle;
    private RelativeLayout          mBtnTbLeft;
    private Host                    mHost;
    private List<DCMPortServiceEntity> mIPList;
    private List<DCMNetworkMTUEntity> mMTUList;
    private List<DCMNetworkBandwidthEntity> mBandwidthList;
    private List<DCMNetworkDelayEntity> mDelaList;
    private DCMPortServiceAdapter mPortServiceAdapter;
    private DCMMtuAdapter mMTUAdapter;
    private DCMNetworkBandwidthAdapter mBandwidthAdapter;
    private DCMNetworkDelayAdapter mDelayAdapter;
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
        // May be null when the launching intent has no "host" extra; it is passed to the presenter
        // unchanged in loadData.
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

    /**
     * Each of the four lists starts with one blank entity, so every section shows a placeholder
     * row before any result arrives. Each adapter gets the same list object that the result
     * callbacks later refill.
     */
    @Override
    protected void loadData() {
        mIPList = new ArrayList<>();
        DCMPortServiceEntity tempPort = new DCMPortServiceEntity();
        mIPList.add(tempPort);
        mPortServiceAdapter = new DCMPortServiceAdapter(this, mIPList);
        rvPortServiceIp.setLayoutManager(new LinearLayoutManager(this));
        rvPortServiceIp.setHasFixedSize(true);
        rvPortServiceIp.setAdapter(mPortServiceAdapter);
        mMTUList = new ArrayList<>();
        DCMNetworkMTUEntity tempMTU = new DCMNetworkMTUEntity();
        mMTUList.add(tempMTU);
        mMTUAdapter = new DCMMtuAdapter(this, mMTUList);
        rvMtuDetection.setLayoutManager(new LinearLayoutManager(this));
        rvMtuDetection.setHasFixedSize(true);
        rvMtuDetection.setAdapter(mMTUAdapter);
        mBandwidthList = new ArrayList<>();
        DCMNetworkBandwidthEntity tempBandwidth = new DCMNetworkBandwidthEntity();
        mBandwidthList.add(tempBandwidth);
        mBandwidthAdapter = new DCMNetworkBandwidthAdapter(this, mBandwidthList);
        rvNetworkBandwidthDetection.setLayoutManager(new LinearLayoutManager(this));
        rvNetworkBandwidthDetection.setHasFixedSize(true);
        rvNetworkBandwidthDetection.setAdapter(mBandwidthAdapter);
        mDelaList = new ArrayList<>();
        DCMNetworkDelayEntity tempDelay = new DCMNetworkDelayEntity();
        mDelaList.add(tempDelay);
        mDelayAdapter = new DCMNetworkDelayAdapter(this, mDelaList);
        rvNetworkDelayDetection.setLayoutManager(new LinearLayoutManager(this));
        rvNetworkDelayDetection.setHasFixedSize(true);
        rvNetworkDelayDetection.setAdapter(mDelayAdapter);
        // Started last because the result callbacks use the lists and adapters built above.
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

    /**
     * A null or empty result is logged and ignored, so the rows already shown stay, initially the
     * placeholder. Otherwise the contents are replaced in place, so the adapter and mIPList keep
     * sharing one list instance.
     */
    @Override
    public void deviceCheckResultConnectivity(ArrayList<DCMPortServiceEntity> list) {
        if (list == null || list.isEmpty()) {
            BCLLog.e("list == null || list.isEmpty()");
            return;
        }
        mIPList.clear();
        mIPList.addAll(list);
        mPortServiceAdapter.setNewData(mIPList);
    }

    /**
     * Same rule as deviceCheckResultConnectivity: empty input keeps the old rows, and mMTUList is
     * refilled in place.
     */
    @Override
    public void deviceCheckResultNetTaskMtu(ArrayList<DCMNetworkMTUEntity> list) {
        if (list == null || list.isEmpty()) {
            BCLLog.e("list == null || list.isEmpty()");
            return;
        }
        mMTUList.clear();
        mMTUList.addAll(list);
        mMTUAdapter.setNewData(mMTUList);
    }

    /**
     * Same rule as deviceCheckResultConnectivity: empty input keeps the old rows, and
     * mBandwidthList is refilled in place.
     */
    @Override
    public void deviceCheckResultNetTaskBandwidth(ArrayList<DCMNetworkBandwidthEntity> list) {
        if (list == null || list.isEmpty()) {
            BCLLog.e("list == null || list.isEmpty()");
            return;
        }
        mBandwidthList.clear();
        mBandwidthList.addAll(list);
        mBandwidthAdapter.setNewData(mBandwidthList);
    }

    /**
     * Same rule as deviceCheckResultConnectivity: empty input keeps the old rows, and mDelaList is
     * refilled in place.
     */
    @Override
    public void deviceCheckResultNetTaskDelay(ArrayList<DCMNetworkDelayEntity> list) {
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
        super.onDestroy();
        // mPresenter is only set in initPresenter, so the call is guarded.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
