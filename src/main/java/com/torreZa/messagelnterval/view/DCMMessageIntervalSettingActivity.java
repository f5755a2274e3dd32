/*
 * Shows a list of preset message intervals for one device channel and saves the one the user taps.
 * The AlarmEventEntity, device id and channel number arrive in the launching Intent, and loadData
 * builds the interval list and adapter, then marks the entity's current interval. A tap writes the
 * chosen value into the entity and hands it to the presenter. On alarmEventSuccess the updated
 * entity goes back to the caller with result code 51, while alarmEventFailed only shows a toast
 * and leaves the screen open.
 */
package com.torreZa.messagelnterval.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torreZa.R;
import com.LorsaLix.messagelnterval.adapter.P2PV3DCMMessageIntervalAdapter;
import com.LorsaLix.messagelnterval.contract.P2PV3DCMMessageIntervalSettingContract;
import com.LorsaLix.messagelnterval.presenter.P2PV3DCMMessageIntervalSettingPresenter;
import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;

/**
 * 消息推送 消息间隔
 */
public class DCMMessageIntervalSettingActivity extends BaseActivity implements P2PV3DCMMessageIntervalSettingContract.MessageIntervalView, View.OnClickListener {

    /**
     * Passed to setResult as the result code, not as a request code, so a caller reading the
     * returned entity sees 51 as its resultCode.
     */
    private final int INTENT_TO_INTERVAL_SETTING = 51;//保存成功后返回的结果码

    private RelativeLayout llBack;//返回键
    private TextView txtTitle;
    private RecyclerView rvMessageInterval;

    private P2PV3DCMMessageIntervalSettingPresenter presenter;
    private String hostId;
    private int channelNo;
    /**
     * Shared state: setDefaultInterval reads it, setAlarmEventInterval changes it and finishResult
     * sends it back. It stays null when the extra is missing, and then the first two methods only
     * log and return.
     */
    private AlarmEventEntity alarmEventConfig;//传入的消息间隔数据
    private P2PV3DCMMessageIntervalAdapter mAdapter;
    /**
     * Interval values in display order. Positions in this list match adapter positions, so an
     * item's click position indexes it directly.
     */
    private ArrayList<Integer> timeList;//时间集合

    @Override
    protected void initVariables() {
        // Each extra is read only if it is present. A missing channelNo leaves 0, and a missing
        // StrProductId leaves hostId null.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey("alarmEventConfig")) {
                    alarmEventConfig = (AlarmEventEntity) bundle.getSerializable("alarmEventConfig");
                }
                if (bundle.containsKey("StrProductId")) {
                    hostId = bundle.getString("StrProductId");
                }
                if (bundle.containsKey("channelNo")) {
                    channelNo = bundle.getInt("channelNo");
                }
            }
        }
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);

        // mAdapter must already exist here, and it is created in refreshSelectedinterval, not in
        // initView.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                setAlarmEventInterval(position);
            }
        });
    }

    /**
     * 设置选择时间间隔
     */
    private void setAlarmEventInterval(int position) {
        if (mAdapter == null) {
            BCLLog.e("mAdapter == null");
            return;
        }
        if (alarmEventConfig == null) {
            BCLLog.e("alarmEventConfig == null");
            return;
        }
        // Rejects a click position beyond the current list instead of letting get throw.
        if (timeList == null || timeList.size() <= position) {
            BCLLog.e("timeList == null || timeList.size() <= position");
            return;
        }
        Integer interval = timeList.get(position);
        if (interval == null) {
            BCLLog.e("integer == null");
            return;
        }
        // The entity is changed before the save is requested, so after a failed save it still
        // holds the new interval while the screen stays open.
        alarmEventConfig.setEventInterval(interval);
        // Moves the selection mark and rebinds the same list so that both the old and the new row
        // redraw.
        mAdapter.setCurrentSelect(position);
        mAdapter.setNewData(timeList);
        setAlarmEventConfig();
    }

    /**
     * 设置消息间隔
     */
    private void setAlarmEventConfig() {
        // Without a presenter a tap only updates the local selection and nothing is sent.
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
        return R.layout.activity_message_interval_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = (RelativeLayout) findViewById(R.id.btn_tb_left);
        txtTitle = (TextView) findViewById(R.id.tv_tb_title);
        rvMessageInterval = (RecyclerView) findViewById(R.id.rv_message_interval);
    }

    @Override
    protected void loadData() {
        //标题
        txtTitle.setText(BCLStringUtils.getString(R.string.dcm_message_interval_set));

        // Order matters: refreshSelectedinterval creates timeList and mAdapter, which
        // setDefaultInterval needs. In the reverse order its null checks would return early and no
        // default would be marked.
        refreshSelectedinterval();
        setDefaultInterval();
    }

    /**
     * 使用传入的值来设置默认选项
     */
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
        // Autoboxes the int before searching. If the current interval is not a preset, for example
        // 90, no row is marked but the list is still shown. Without the 30 entry, a stored 120 is
        // found at index 1.
        if (timeList.contains(eventInterval)) {
            int index = timeList.indexOf(eventInterval);
            mAdapter.setCurrentSelect(index);
        }
        mAdapter.setNewData(timeList);
    }

    /**
     * 刷新预制间隔
     */
    private void refreshSelectedinterval() {

        timeList = new ArrayList<>();
        // 30 is offered only when this check returns false, giving five entries. Otherwise the
        // list starts at 60 with four entries, which shifts every position down by one.
        if (!AreaUtil.aliDevIsUseJpush(this)) {
            timeList.add(30);
        }
        timeList.add(60);
        timeList.add(120);
        timeList.add(5 * 60);
        timeList.add(30 * 60);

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
        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_remotesetting_save_failed));
    }

    @Override
    public void alarmEventSuccess() {
        finishResult();
    }

    /**
     * Returns the updated entity under the same alarmEventConfig key it arrived with, so the
     * caller can read it back the same way.
     */
    private void finishResult() {
        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_remotesetting_save_successed));
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("alarmEventConfig", alarmEventConfig);
        intent.putExtras(bundle);
        setResult(INTENT_TO_INTERVAL_SETTING, intent);
        finish();
    }
}
