/*
 * Lets the user pick a PIR silent-time interval from the candidates 5, 30, 60, 120 and 300,
 * keeping only those inside the range carried by the CGIDevicePirParamBean the caller passed in.
 * loadData must call refreshSelectedinterval first, to build timeList and mAdapter, and only then
 * setDefaultInterval, which marks the device's current value. Tapping a row writes that interval
 * into the same bean and asks the presenter to store it. The success callback then returns the
 * bean as the activity result and closes the screen; back also returns it.
 */
package com.LorsaLix.ipcconfig.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.R;
import com.LorsaLix.ipcconfig.adapter.P2PV3DCMSilentTimeAdapter;
import com.LorsaLix.ipcconfig.contract.P2PV3DCMSilentTimeSettingContract;
import com.LorsaLix.ipcconfig.presenter.P2PV3DCMSilentTimeSettingPresenter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mobile.basesdk.bean.CGIDevicePirParamBean;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class P2PV3DCMSilentTimeSettingActivity extends BaseActivity implements P2PV3DCMSilentTimeSettingContract.view, View.OnClickListener {

    private RelativeLayout back;
    private TextView title;
    private RecyclerView rvSilentTimeSetting;

    private P2PV3DCMSilentTimeAdapter mAdapter;
    private ArrayList<Integer> timeList;
    private P2PV3DCMSilentTimeSettingPresenter mPresenter;
    private String mHostId = "";
    private int mChannelNum = -1;
    /**
     * Supplied by the caller, changed in place by setAlarmEventInterval and handed back as the
     * result.
     */
    private CGIDevicePirParamBean devicePirParamBean;

    /**
     * Bounds that clamp the device's range; they are also the smallest and largest candidates.
     */
    private final int DEFAULT_MIN = 5;
    private final int DEFAULT_MAX = 300;

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        if (intent == null) {
            BCLLog.e("intent == null");
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            BCLLog.e("bundle == null");
            return;
        }
        mHostId = bundle.getString("hostId");
        mChannelNum = bundle.getInt("channelNum");
        devicePirParamBean = (CGIDevicePirParamBean) bundle.getSerializable("devicePirParamBean");
    }

    @Override
    protected void addListener() {
        back.setOnClickListener(this);
        if (mAdapter != null) {
            // The item listener is attached only if mAdapter already exists here; mAdapter is
            // created in refreshSelectedinterval.
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    setAlarmEventInterval(position);
                }
            });
        }
    }

    @Override
    protected void initPresenter() {
        mPresenter = new P2PV3DCMSilentTimeSettingPresenter(this, this);
    }

    @Override
    public int getLayout() {

        return R.layout.p2pv3_dcm_silent_time_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        title = (TextView) findViewById(R.id.tv_tb_title);
        title.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_silent_time_interval_title));
        back = (RelativeLayout) findViewById(R.id.btn_tb_left);
        rvSilentTimeSetting = (RecyclerView) findViewById(R.id.rv_silent_time_setting);
    }

    @Override
    protected void loadData() {
        refreshSelectedinterval();
        setDefaultInterval();
    }

    @Override
    public void onClick(View v) {
        // Back reports RESULT_OK with the bean as it now stands, whether or not an interval was
        // chosen.
        if (v.getId() == R.id.btn_tb_left) {
            Intent intent = new Intent();
            intent.putExtra("devicePirParamBean", devicePirParamBean);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void showMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
    }

    @Override
    public void refreshDeviceSilentTimeDisplay(CGIDevicePirParamBean devicePirParamBean) {
        // Reached after the presenter stores the interval; the bean received here becomes the
        // result.
        Intent intent = new Intent();
        intent.putExtra("devicePirParamBean", devicePirParamBean);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public void setAlarmEventInterval(int position) {
        if (mAdapter == null) {
            BCLLog.e("mAdapter == null");
            return;
        }
        // Rejects positions beyond the filtered list, since timeList can be shorter than the five
        // candidates.
        if (timeList == null || timeList.size() <= position) {
            BCLLog.e("timeList == null || timeList.size() <= position");
            return;
        }
        if (mPresenter != null && devicePirParamBean != null) {
            // The bean is only updated when there is both a bean and a presenter to send it with.
            devicePirParamBean.setSilenttime(timeList.get(position));
            mPresenter.setSilentTimeInterval(mHostId, mChannelNum, devicePirParamBean);
        }
    }

    private void setDefaultInterval() {
        if (timeList == null) {
            BCLLog.e("timeList == null");
            return;
        }
        // When the device's current value is not a candidate, this returns before both
        // setCurrentSelect and setNewData.
        if (devicePirParamBean == null || !timeList.contains(devicePirParamBean.getSilenttime())) {
            return;
        }
        if (timeList == null) {
            BCLLog.e("timeList == null");
            return;
        }
        if (mAdapter == null) {
            BCLLog.e("mAdapter == null");
            return;
        }
        if (timeList.contains(devicePirParamBean.getSilenttime())) {
            int index = timeList.indexOf(devicePirParamBean.getSilenttime());
            mAdapter.setCurrentSelect(index);
        }
        mAdapter.setNewData(timeList);
    }

    private void refreshSelectedinterval() {
        //设备配置的静默时长范围
        int min = devicePirParamBean != null ? devicePirParamBean.getSilentTimeStart() : 0;
        int max = devicePirParamBean != null ? devicePirParamBean.getSilentTimeEnd() : 0;
        // A value of 0 or below from the device means "use the default". For example, a device
        // range of 10..200 becomes 10..200 and keeps 30, 60 and 120, while a range of 0..0 becomes
        // 5..300 and keeps all five.
        min = min > 0 ? Math.max(DEFAULT_MIN, min) : DEFAULT_MIN;
        max = max > 0 ? Math.min(DEFAULT_MAX, max) : DEFAULT_MAX;
        List<Integer> timeIntervalList = new ArrayList<>(Arrays.asList(DEFAULT_MIN, 30, 60, 120, DEFAULT_MAX));
        timeList = new ArrayList<>();
        for (Integer time : timeIntervalList) {
            // The contains check stops duplicates from entering timeList.
            if (time >= min && time <= max && !timeList.contains(time)) {
                timeList.add(time);
            }
        }
        // An empty result falls back to all five candidates. For example, a range of 400..500
        // clamps to 400..300, which no candidate can satisfy.
        if (timeList.isEmpty()) {
            timeList.addAll(timeIntervalList);
        }
        mAdapter = new P2PV3DCMSilentTimeAdapter(this, timeList);
        rvSilentTimeSetting.setLayoutManager(new LinearLayoutManager(this));
        rvSilentTimeSetting.setAdapter(mAdapter);
    }

    @Override
    protected void onDetach() {
    }
}
