/*
 * Feeds a RecyclerView from a list of DeviceInfo, one rpm_item_device row per entry. Each bound
 * row shows only the device name. A tap on a row reports its position to the
 * CWChannelManagerDelegate given to setDelegate, if one is set. The adapter keeps the caller's
 * list object, so later changes to that list show up only after the caller notifies the adapter.
 */
package com.garsavia.realply.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pellarel.channelmanager.contract.CWChannelManagerDelegate;
import com.garsavia.R;
import com.garsavia.realply.bean.DeviceInfo;

import java.util.List;

public class RPMRealdapter extends RecyclerView.Adapter<RPMRealViewHolder> {

    private List<DeviceInfo> mList;
    private Context mContext;
    private CWChannelManagerDelegate delegate;

    public void setDelegate(CWChannelManagerDelegate delegate) {
        this.delegate = delegate;
    }

    public RPMRealdapter(Context mContext, List<DeviceInfo> list) {
        this.mContext = mContext;
        this.mList = list;
    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor makes this throw NullPointerException.
        return mList.size();
    }

    @Override
    public RPMRealViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach false applies the parent's layout params without adding
        // the row, because RecyclerView attaches it itself.
        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.rpm_item_device, parent, false);
        return new RPMRealViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(RPMRealViewHolder holder, final int position) {
//        解析数据
        DeviceInfo info = mList.get(position);
        holder.rpmItemTvDeviceName.setText(info.getName());

        // The listener keeps the position from this bind. The delegate is read at click time, so a
        // delegate set after binding still receives taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.cm_cellDidSelected(position);
                }
            }
        });
    }
}
