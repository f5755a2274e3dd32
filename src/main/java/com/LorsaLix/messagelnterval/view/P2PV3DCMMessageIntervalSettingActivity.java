/*
 * Lets the user choose, from five fixed values, the alarm message interval for one device channel,
 * and saves the choice as soon as a row is tapped. The launch extras supply the alarm-event
 * config, the product id and the channel number. loadData builds the list and the adapter, then
 * marks the entry equal to the config's current interval. A tap writes that value into the config
 * and asks the presenter to save it. On success, the updated config goes back in the result intent
 * and the screen closes. On failure, a toast is shown and the screen stays open.
 */
package com.LorsaLix.messagelnterval.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.R;
import com.LorsaLix.messagelnterval.adapter.P2PV3DCMMessageIntervalAdapter;
import com.LorsaLix.messagelnterval.contract.P2PV3DCMMessageIntervalSettingContract;
import com.LorsaLix.messagelnterval.presenter.P2PV3DCMMessageIntervalSettingPresenter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;

public class P2PV3DCMMessageIntervalSettingActivity extends BaseActivity implements P2PV3DCMMessageIntervalSettingContract.MessageIntervalView, View.OnClickListener {

    /**
     * Passed as the result code in finishResult, so the launching screen must check this value to
     * read the returned config.
     */
    private final int INTENT_TO_INTERVAL_SETTING = 0x33;

    private RelativeLayout llBack;
    private TextView txtTitle;

    private RecyclerView rvMessageInterval;
    private P2PV3DCMMessageIntervalAdapter mAdapter;

    private P2PV3DCMMessageIntervalSettingPresenter presenter;

    /**
     * The same object is handed to the presenter and changed in place by both classes before it is
     * returned in the result.
     */
    private AlarmEventEntity alarmEventConfig;

    private String hostId;
    /**
     * Stays 0 when the launch extras lack "channelNo".
     */
    private int channelNo;

    private ArrayList<Integer> timeList;

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Each key is read only if present. Without "alarmEventConfig", no row is marked
                // and taps return early, so nothing is ever saved.
                if (bundle.containsKey("alarmEventConfig")) {
                    alarmEventConfig = (AlarmEventEntity) bundle.getSerializable("alarmEventConfig");
                }
                if (bundle.containsKey("StrProductId")){
                    hostId = bundle.getString("StrProductId");
                }
                if (bundle.containsKey("channelNo")){
                    channelNo = bundle.getInt("channelNo");
                }
            }
        }
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        // The adapter data is timeList itself, so the click position indexes directly into
        // timeList. This listener needs mAdapter, which is created in loadData.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                setAlarmEventInterval(position);
            }
        });
    }

    private void setAlarmEventInterval(int position) {
        if (mAdapter == null) {
            BCLLog.e("mAdapter == null");
            return;
        }

        if (alarmEventConfig == null) {
            BCLLog.e("alarmEventConfig == null");
            return;
        }

        // Rejects positions past the end of the list, for example position 5 on the five-entry
        // list.
        if (timeList == null || timeList.size() <= position) {
            BCLLog.e("timeList == null || timeList.size() <= position");
            return;
        }

        Integer integer = timeList.get(position);
        if (integer == null) {
            BCLLog.e("integer == null");
            return;
        }
        // The config keeps the new interval even if the save later fails, so a retry tap sends
        // whatever row is then chosen.
        alarmEventConfig.setEventInterval(integer);
        mAdapter.setCurrentSelect(position);

        // Rebinds every row so the selection icons redraw for the new currentSelect.
        mAdapter.setNewData(timeList);

        setAlarmEventConfig();
    }

    private void setAlarmEventConfig() {
        // With no presenter, the selection changes on screen but nothing is sent.
        if (presenter != null) {
            presenter.setAlarmEventConfig(hostId, channelNo, alarmEventConfig);
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new P2PV3DCMMessageIntervalSettingPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_message_interval_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = (RelativeLayout) findViewById(R.id.btn_tb_left);
        txtTitle = (TextView) findViewById(R.id.tv_tb_title);
        rvMessageInterval = (RecyclerView) findViewById(R.id.rv_message_interval);
    }

    @Override
    protected void loadData() {
        txtTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_message_interval_set));
        // Must run before setDefaultInterval, which needs the timeList and mAdapter created here.
        // Otherwise its null guards return and the list stays empty.
        refreshSelectedinterval();
        setDefaultInterval();
    }

    private void setDefaultInterval() {
        if (alarmEventConfig == null) {
            BCLLog.e("alarmEventConfig == null");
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

        int eventInterval = alarmEventConfig.getEventInterval();
        // Only an exact match marks a row. A stored 120 selects index 2, while a stored 90 matches
        // nothing and leaves currentSelect at -1.
        if (timeList.contains(eventInterval)) {
            int i = timeList.indexOf(eventInterval);
            mAdapter.setCurrentSelect(i);

        }

        mAdapter.setNewData(timeList);

    }

    private void refreshSelectedinterval() {
        // Entries are 30, 60, 120, 300 and 1800 in that order, and this order sets each row's
        // position.
        timeList = new ArrayList<>();
        timeList.add(30);
        timeList.add(60);
        timeList.add(  60 * 2);
        timeList.add(  60 *5 );
        timeList.add(  60 * 30);

        mAdapter = new P2PV3DCMMessageIntervalAdapter(this, timeList);
        rvMessageInterval.setLayoutManager(new LinearLayoutManager(this));
        rvMessageInterval.setAdapter(mAdapter);
    }

    @Override
    protected void onDetach() {
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_tb_left) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void alarmEventFailed() {
        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remotesetting_save_failed));
    }

    @Override
    public void alarmEventSuccess() {
        finishResult();
    }

    private void finishResult() {
        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remotesetting_save_successed));

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("alarmEventConfig", alarmEventConfig);
        intent.putExtras(bundle);
        // The same config object that the presenter sent is returned, so it carries the chosen
        // interval and the channel number.
        setResult(INTENT_TO_INTERVAL_SETTING, intent);
        finish();
    }
}
