/*
 * Binds a flat list of alarm rows into a RecyclerView, where each row's dataType picks one of four
 * holders: a header whose type list stays hidden, a time label, an empty-state view or an alarm
 * item. getDefItemViewType passes dataType to onCreateViewHolder. convert then binds each holder
 * according to its runtime class. Partial rebinds carrying AlarmListAdapter's payload constants
 * refresh only an alarm item's picture or selection. Alarm items and the empty view are bound with
 * true as their first argument, where the vertical adapter passes false for the same holders.
 */
package com.ixmedex.alarmtab.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmedex.R;
import com.ixmedex.alarmtab.bean.AlarmListDataModel;
import com.ixmedex.alarmtab.bean.AlarmTypeCountBean;
import com.ixmedex.alarmtab.listener.AMAlarmItemTabListener;
import com.ixmedex.alarmtab.listener.AMAlarmTypeCountListener;
import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AlarmHorListAdapter extends BaseQuickAdapter<AlarmListDataModel.AlarmDataBean, BaseViewHolder> {
    /**
     * 点击监听
     */
    private AMAlarmItemTabListener mDelegate;
    private AMAlarmTypeCountListener mCountDelegate;
    private AlarmTypeCountBean alarmTypeCountBean;

    Context context;

    public AlarmHorListAdapter(Context context, List<AlarmListDataModel.AlarmDataBean> data) {
        super(data);
        this.context = context;
    }

    public void setAlarmTypeCountBean(AlarmTypeCountBean alarmTypeCountBean) {
        this.alarmTypeCountBean = alarmTypeCountBean;
    }

    @Override
    protected int getDefItemViewType(int position) {
        // The row's own dataType is returned as its view type, so onCreateViewHolder sees 2, 1, 3
        // or some other value; with no data the library's default type is used instead.
        if (mData != null && !mData.isEmpty()) {
            return mData.get(position).dataType;
        }
        return super.getDefItemViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 2 inflates the header layout, 1 the time layout and 3 the empty layout; every other
        // value, including 0, gets an alarm-item holder.
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.am_new_alarm_list_header, parent, false);
            return new AlarmHeaderViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.am_new_alarm_list_time, parent, false);
            return new AlarmTimeViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.am_new_alarm_list_empty, parent, false);
            return new AlarmEmptyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.am_new_alarm_list_data, parent, false);
            return new AlarmDataViewHolder(view);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, AlarmListDataModel.AlarmDataBean item) {
        if (item == null) {
            return;
        }
        // These checks use the holder's class rather than item.dataType, so each row is bound
        // according to the holder built for its view type.
        if (helper instanceof AlarmDataViewHolder) {
            // isLast is true only when the holder's layout position equals the data size; it is
            // handed to bindData together with the alarm.
            boolean isLast = mData != null && helper.getLayoutPosition() == mData.size();
            AlarmDataViewHolder holder = ((AlarmDataViewHolder) helper);
            holder.bindData(true, item.alarm, isLast);
            // The delegate is handed over during each bind, so a delegate set later reaches only
            // rows that are bound afterwards.
            holder.setAlarmItemTabDelegate(mDelegate);
        }
        if (helper instanceof AlarmTimeViewHolder) {
            AlarmTimeViewHolder holder = ((AlarmTimeViewHolder) helper);
            holder.bindData(item.time);
        }
        if (helper instanceof AlarmHeaderViewHolder) {
            AlarmHeaderViewHolder holder = ((AlarmHeaderViewHolder) helper);
            holder.bindData(item.alarmTypeDataList);
        }
        if (helper instanceof AlarmEmptyViewHolder) {
            AlarmEmptyViewHolder holder = ((AlarmEmptyViewHolder) helper);
            holder.bindEmptyData(context, true);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind through convert; a non-empty one acts only on
        // alarm-item holders and leaves every other row unchanged.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else if (holder instanceof AlarmDataViewHolder) {
            AlarmListDataModel.AlarmDataBean dataModel = getItem(position);
            if (dataModel != null && dataModel.alarm != null) {
                // Payloads arrive as boxed Integers, so contains with the int constant autoboxes
                // and matches by value; if both payloads were queued for this position, both
                // updates run.
                if (payloads.contains(AlarmListAdapter.PAYLOAD_ALARM_PIC)) {
                    ((AlarmDataViewHolder) holder).updateAlarmPic(dataModel.alarm);
                }
                if (payloads.contains(AlarmListAdapter.PAYLOAD_SELECT)) {
                    ((AlarmDataViewHolder) holder).updateSelectState(dataModel.alarm);
                }
            }
        }
    }

    public void setAlarmItemTabDelegate(AMAlarmItemTabListener delegate) {
        mDelegate = delegate;
    }

    public void setAlarmTypeCountDelegate(AMAlarmTypeCountListener mCountDelegate) {
        this.mCountDelegate = mCountDelegate;
    }


    public class AlarmHeaderViewHolder extends BaseViewHolder {

        Context mContext;
        RecyclerView rvAlarmType;
        AlarmTypeCountAdapter mAlarmTypeAdapter;

        public AlarmHeaderViewHolder(View view) {
            super(view);
            mContext = view.getContext();
            rvAlarmType = view.findViewById(R.id.rv_alarm_type);
            // The list is hidden as soon as the holder is built and is never shown again by this
            // holder.
            rvAlarmType.setVisibility(View.GONE);
        }

        public void bindData(List<AlarmTypeCountBean> data) {
            // 类型列表在此视图中隐藏，无需绑定
        }

    }

    public class AlarmTimeViewHolder extends BaseViewHolder {
        TextView tvTime;

        public AlarmTimeViewHolder(View view) {
            super(view);
            tvTime = view.findViewById(R.id.tv_time);
        }

        public void bindData(String time) {
            tvTime.setText(time);
            // The text colour is forced to white on every bind, overriding whatever the time
            // layout sets.
            tvTime.setTextColor(ColorUtils.getColor(R.color.white));
        }
    }
}
