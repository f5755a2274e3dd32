/*
 * Renders the hosts as selectable rows and tracks the selection as a set of row positions rather
 * than Host objects. Row taps, selectAll and clearAll change that set, redraw rows and report the
 * new count to a single listener. setData replaces the rows and empties the selection, so old
 * positions do not survive a reload. getSelectedHosts maps the positions back to hosts when the
 * screen moves on.
 */
package com.bravobex.devicetransfer.list.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravobex.R;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.tddatasdk.bean.Host;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 选择设备列表适配器
 *
 * 支持多选和全选功能
 */
public class MMDeviceTransferListAdapter extends RecyclerView.Adapter<MMDeviceTransferListAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * The list passed to the constructor is kept, not copied, and setData clears and refills it in
     * place.
     */
    private final List<Host> mHostList;

    /** 已选中的设备位置集合 */
    private final Set<Integer> selectedPositions = new HashSet<>();

    /** 选择变化监听器 */
    private OnSelectionChangedListener mListener;

    /**
     * 选择变化监听接口
     */
    public interface OnSelectionChangedListener {
        /**
         * 选择变化回调
         *
         * @param selectedCount 当前已选中数量
         */
        void onSelectionChanged(int selectedCount);
    }

    /**
     * 构造方法
     *
     * @param context  上下文
     * @param hostList 设备列表数据
     */
    public MMDeviceTransferListAdapter(Context context, List<Host> hostList) {
        mContext = context;
        mHostList = hostList == null ? new ArrayList<>() : hostList;
    }

    /**
     * 设置选择变化监听器
     *
     * @param listener 监听器
     */
    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_mm_device_transfer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (mHostList == null || mHostList.size() == 0) {
            return;
        }

        Host host = mHostList.get(position);
        // Selection is looked up by position, so the RadioButton shows the set's state each time a
        // row is rebound.
        boolean isSelected = selectedPositions.contains(position);

        // 设备名称
        if (!TextUtils.isEmpty(host.getStrCaption())) {
            holder.tvDeviceName.setText(host.getStrCaption());
        } else {
            holder.tvDeviceName.setText(host.getStrId());
        }

        // 选中状态
        holder.rbSelect.setChecked(isSelected);

        // 设备图标
        if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
            // Only the IpCamera type gets this icon; every other type gets the one below.
            holder.ivDeviceIcon.setImageResource(R.mipmap.mm_device_ipc);
        } else {
            holder.ivDeviceIcon.setImageResource(R.mipmap.mm_device_nvr);
        }

        // 点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time rather than the bound one, which can be stale
                // after rows move. NO_POSITION means the row has no settled position, so the tap
                // is ignored.
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                toggleSelection(currentPosition);
            }
        });

        // 只有一项时隐藏分割线
        if (mHostList.size() == 1 && position == 0) {
            // A single row hides its divider; with two or more rows, every row shows one, the last
            // included.
            holder.viewSplint.setVisibility(View.GONE);
        } else {
            holder.viewSplint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mHostList.size();
    }

    /**
     * 切换指定位置的选择状态
     *
     * @param position 列表位置
     */
    public void toggleSelection(int position) {
        // A second tap on the same row deselects it. Only that row is redrawn, and the listener
        // gets the new count, so 2 selected with one toggled off reports 1.
        if (selectedPositions.contains(position)) {
            selectedPositions.remove(position);
        } else {
            selectedPositions.add(position);
        }
        notifyItemChanged(position);

        if (mListener != null) {
            mListener.onSelectionChanged(selectedPositions.size());
        }
    }

    /**
     * 全选所有设备
     */
    public void selectAll() {
        // Adds every index from 0 to size-1. Rows already selected stay single entries because
        // this is a set, so the count ends equal to the list size.
        for (int i = 0; i < mHostList.size(); i++) {
            selectedPositions.add(i);
        }
        notifyDataSetChanged();

        if (mListener != null) {
            mListener.onSelectionChanged(selectedPositions.size());
        }
    }

    /**
     * 清除所有选择
     */
    public void clearAll() {
        selectedPositions.clear();
        notifyDataSetChanged();

        if (mListener != null) {
            // Reports 0 even when nothing was selected before.
            mListener.onSelectionChanged(0);
        }
    }

    /**
     * 是否全选状态
     *
     * @return true 全选，false 未全选
     */
    public boolean isAllSelected() {
        // An empty list is never all-selected, so with no devices the label stays on select-all.
        // Otherwise, all-selected means the set's size equals the row count.
        return !mHostList.isEmpty() && selectedPositions.size() == mHostList.size();
    }

    /**
     * 获取已选中的设备列表
     *
     * @return 选中的 Host 列表
     */
    public ArrayList<Host> getSelectedHosts() {
        ArrayList<Host> selectedHosts = new ArrayList<>();
        // Hosts come out in the set's iteration order, not necessarily row order, and positions at
        // or past the list size are skipped.
        for (Integer pos : selectedPositions) {
            if (pos < mHostList.size()) {
                selectedHosts.add(mHostList.get(pos));
            }
        }
        return selectedHosts;
    }

    /**
     * 更新数据列表
     *
     * @param hostList 新的设备列表
     */
    public void setData(List<Host> hostList) {
        mHostList.clear();
        if (hostList != null) {
            mHostList.addAll(hostList);
        }
        // Clearing here keeps old positions from selecting the new rows after a reload.
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    /**
     * 列表项 ViewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RadioButton rbSelect;
        ImageView ivDeviceIcon;
        TextView tvDeviceName;
        View viewSplint;

        public ViewHolder(View itemView) {
            super(itemView);
            rbSelect = itemView.findViewById(R.id.rb_select);
            ivDeviceIcon = itemView.findViewById(R.id.iv_device_icon);
            tvDeviceName = itemView.findViewById(R.id.tv_device_name);
            viewSplint = itemView.findViewById(R.id.view_splint);
        }
    }
}
