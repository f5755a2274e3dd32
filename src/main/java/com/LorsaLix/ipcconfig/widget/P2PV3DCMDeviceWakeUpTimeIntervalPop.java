/*
 * Bottom popup listing wake-up time interval choices and returning the tapped one to a delegate.
 * The list is either a caller-supplied set from setCustomTimeIntervals or, when that list is still
 * empty at initPopupContent, one entry per whole second from start to end inclusive, formatted
 * like "5s". Both setters must run before the popup content is initialized to have any effect.
 * Tapping an item dismisses the popup and passes the string at that position.
 */
package com.LorsaLix.ipcconfig.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.core.BottomPopupView;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.List;

public class P2PV3DCMDeviceWakeUpTimeIntervalPop extends BottomPopupView implements View.OnClickListener{

    private RecyclerView rvTimeInterval;
    private TextView tvCancel;

    /**
     * Backs the adapter directly; filled once in initPopupContent and read by position on item
     * clicks.
     */
    private List<String> devTimeIntervalModel = new ArrayList<>();

    private BaseQuickAdapter<String, BaseViewHolder> mAdapter;

    private DCMDeviceWakeUpTimeIntervalPopDelegate delegate;


    /**设置范围*/
    int start = 2;
    /**
     * Seconds; the default range of 2 to 10 gives nine items, 2s through 10s.
     */
    int end = 10;

    private boolean isSetRecordTime = false;
    private Context mContext;
    public P2PV3DCMDeviceWakeUpTimeIntervalPop(Context context) {
        super(context);
        mContext = context;
    }

    public P2PV3DCMDeviceWakeUpTimeIntervalPop setDelegate(DCMDeviceWakeUpTimeIntervalPopDelegate delegate){
        this.delegate = delegate;
        return this;
    }

    /**自定义设置时间间隔*/
    public P2PV3DCMDeviceWakeUpTimeIntervalPop setCustomTimeIntervals(List<String> timeIntervals) {
        // A null or empty list keeps the current contents, so the generated range is used instead.
        if (timeIntervals != null && !timeIntervals.isEmpty()) {
            devTimeIntervalModel.clear();
            devTimeIntervalModel.addAll(timeIntervals);
        }
        return this;
    }

    /**
     * 设置范围
     *
     * @param start 开始时间 毫秒
     * @param end   结束时间 毫秒
     */
    public P2PV3DCMDeviceWakeUpTimeIntervalPop setRange(int start, int end) {
        // Both bounds must be positive; integer division truncates, so 2500 and 10000 ms become 2
        // and 10 s, and a start below 1000 ms becomes 0 and yields a 0s item.
        if(start > 0 && end > 0){
            this.start = start / 1000;
            this.end = end / 1000;
        }
        return this;
    }


    @Override
    protected void initPopupContent(){
        super.initPopupContent();
        rvTimeInterval = findViewById(R.id.rv_time_interval);
        tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);

        // Generation is skipped when custom intervals were supplied; if start exceeds end the loop
        // adds nothing and the list stays empty.
        if (devTimeIntervalModel.isEmpty()) {
            for (int i = start; i <= end; i++) {
                devTimeIntervalModel.add(i + "s");
            }
        }

        rvTimeInterval.setLayoutManager(new LinearLayoutManager(mContext));

        mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.p2pv3_dcm_item_device_wake_up_time_interval) {
            @Override
            protected void convert(BaseViewHolder helper, String model) {
                if (helper == null || TextUtils.isEmpty(model)) {
                    BCLLog.e("helper == null || decTimeInterval == null");
                    return;
                }
                helper.setText(R.id.tv_dev_time_interval, model);
            }
        };
        /*
         * 点击事件
         */
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (view == null) {
                BCLLog.e("view == null");
                return;
            }
            if (devTimeIntervalModel.isEmpty()) {
                BCLLog.e("devTimeIntervalModel == null");
                return;
            }
            if (delegate == null) {
                BCLLog.e("delegate == null");
                return;
            }
            // The popup closes before the delegate receives the selection.
            dismiss();
            delegate.onTimeIntervalItemSelect(devTimeIntervalModel.get(position));
        });
        //设置绑定适配器
        mAdapter.bindToRecyclerView(rvTimeInterval);
        mAdapter.setNewData(devTimeIntervalModel);
        mAdapter.notifyDataSetChanged();
        rvTimeInterval.setAdapter(mAdapter);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.p2pv3_dcm_device_wake_up_time_interval_pop;
    }

    public interface DCMDeviceWakeUpTimeIntervalPopDelegate{

        void onTimeIntervalItemSelect(String timeInterval);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
        }
    }
}
