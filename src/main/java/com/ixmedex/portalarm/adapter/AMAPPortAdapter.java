/*
 * Binds one row per port entry to a text label with the port's one-based number, greys out
 * disabled ports and passes taps on enabled rows to a registered listener. The list is held by
 * reference and its rows are read when each row is bound.
 */
package com.ixmedex.portalarm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmedex.R;
import com.ixmedex.common.bean.PortAlarmEnableInfo;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class AMAPPortAdapter extends RecyclerView.Adapter<AMAPPortAdapter.AMAPPortViewHolder> {

    private Context mContext;
    /**
     * Rows come straight from this list; a null list gives zero items.
     */
    private List<PortAlarmEnableInfo> alarmEnableInfoList;

    public void setOnAMAPPortItemClickListener(OnAMAPPortItemClickListener onAMAPPortItemClickListener) {
        mOnAMAPPortItemClickListener = onAMAPPortItemClickListener;
    }

    private OnAMAPPortItemClickListener mOnAMAPPortItemClickListener;

    public AMAPPortAdapter(Context mContext, List<PortAlarmEnableInfo> alarmEnableInfoList) {
        this.mContext = mContext;
        this.alarmEnableInfoList = alarmEnableInfoList;
    }

    @Override
    public AMAPPortAdapter.AMAPPortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_ap_port, parent, false);
        AMAPPortAdapter.AMAPPortViewHolder holder = new AMAPPortAdapter.AMAPPortViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(AMAPPortAdapter.AMAPPortViewHolder holder, final int position) {
        final PortAlarmEnableInfo portAlarmEnableInfo = alarmEnableInfoList.get(position);
        // The label adds one to the stored zero-based index, so index 0 shows as port 1.
        holder.mTvAppPort.setText(BCLStringUtils.getString(R.string.am_remote_setting_port_alarm_port) + (portAlarmEnableInfo.getIndex() + 1));
        holder.mTvAppPort.setTextColor(portAlarmEnableInfo.isEnable() ? mContext.getResources().getColor(R.color.colorTextTitle) : mContext.getResources().getColor(R.color.colorTextHint));

        // Taps on a disabled port, or with no listener set, do nothing; the listener receives the
        // position captured at bind time.
        holder.itemView.setOnClickListener(view -> {
            if (mOnAMAPPortItemClickListener != null && portAlarmEnableInfo.isEnable() ){
                mOnAMAPPortItemClickListener.onSbtnClick(position);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        if (alarmEnableInfoList != null)
            return alarmEnableInfoList.size();
        return 0;
    }

    class AMAPPortViewHolder extends RecyclerView.ViewHolder
    {
        private TextView mTvAppPort;

        AMAPPortViewHolder(View view)
        {
            super(view);
            mTvAppPort = (TextView) view.findViewById(R.id.tv_app_port);
        }
    }


    /**
     * Callback for a tap on an enabled row, given its adapter position.
     */
    public  interface  OnAMAPPortItemClickListener{

        void onSbtnClick(int position);
    }

}
