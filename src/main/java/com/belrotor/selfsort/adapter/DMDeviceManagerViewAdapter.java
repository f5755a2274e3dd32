/*
 * Shows one DeviceManagerBean per row as either a device name with its channel count or a group
 * name, depending on deviceTab. It also acts as the drag listener. Each accepted move reorders the
 * backing list before notifyItemMoved runs, so the adapter data always follows what the screen
 * shows. The beans that sat at the source and target positions are then reported to the registered
 * Listener.
 */
package com.belrotor.selfsort.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrotor.R;
import com.belrotor.selfsort.bean.DeviceManagerBean;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.Collections;
import java.util.List;

public class DMDeviceManagerViewAdapter extends BaseQuickAdapter<DeviceManagerBean, DMDeviceManagerViewAdapter.ViewHolder> implements DMDeviceManagerTouchCallBack.DMDeviceManagerMoveListener {

    private Listener listener;
    /**
     * 0 adds the channel count to each name; any other value shows the name alone. Set it before
     * data is bound.
     */
    private int deviceTab;//0-设备 1-分组

    public DMDeviceManagerViewAdapter() {
        super(R.layout.dm_item_device_manager);
    }

    @Override
    protected void convert(ViewHolder holder, DeviceManagerBean item) {
        if (null == item) return;
        // A holder with no adapter position (−1) is left unbound.
        if (holder.getAdapterPosition() == -1) return;
        String deviceName = item.getDeviceName();
        if (deviceTab == 0) { // 设备 显示通道数
            int i = item.getiChannelCount();
            // For example, the name "Gate" with 4 channels shows as "Gate  (4)", with two spaces
            // before the bracket.
            holder.tvName.setText(deviceName + "  (" + i + ")");
        } else { // 收藏列表不显示通道数
            holder.tvName.setText(deviceName);
        }
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        if (null == mData) {
            BCLLog.e("mData == null");
            return false;
        }
        //判断一下防止下标越界
        if (fromPosition < mData.size() && toPosition < mData.size()) {//更新UI
            onItemPositionChange(fromPosition, toPosition);
            // Notifies after the list move so the RecyclerView animation matches the data.
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }
        return false;
    }

    private void onItemPositionChange(int fromPosition, int toPosition) {
        List<DeviceManagerBean> data = getData();
        if (null == data) {
            BCLLog.e("data == null");
            return;
        }
        if (fromPosition < 0 || toPosition < 0 || fromPosition >= data.size() || toPosition >= data.size()) {
            return;
        }
        // The list is reordered only while a listener is set; the activity registers itself before
        // the adapter gets data.
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        if (listener != null) {
            // Both beans are read before the list changes, so the listener gets the items at their
            // original positions. For example, [A,B,C] moved 0→2: remove A gives [B,C], add at 2
            // gives [B,C,A], and the listener receives (A, C).
            DeviceManagerBean from = data.get(fromPosition);
            if (from == null) return;
            DeviceManagerBean to = data.get(toPosition);
            if (to == null) return;
            // The item is moved, not swapped, so the list order matches notifyItemMoved even when
            // the target is more than one row away.
            data.add(toPosition, data.remove(fromPosition));
            listener.onPositionChange(from, to);
        }
    }

    // 设备类型 0-设备 1-分组
    public void setDeviceTab(int deviceTab) {
        this.deviceTab = deviceTab;
    }

    public interface Listener {
        void onPositionChange(DeviceManagerBean form, DeviceManagerBean to);
    }

    /**
     * Looks up the row's views once, when the holder is created, so convert only sets text.
     */
    public class ViewHolder extends BaseViewHolder {

        public TextView tvName;
        public ImageView ivImageSort;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_device_name);
            ivImageSort = itemView.findViewById(R.id.iv_sort);
        }
    }
}
