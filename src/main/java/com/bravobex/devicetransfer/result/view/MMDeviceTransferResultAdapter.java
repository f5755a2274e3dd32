/*
 * Binds a list of device maps to result rows for either the success list or the failure list,
 * chosen once by the constructor flag. Each row shows the device name, falling back to the device
 * id, plus a status icon set by the flag and a device-type icon. A separator appears on every row
 * except when the list holds a single item. The list is kept by reference, so later changes to it
 * show on the next bind.
 */
package com.bravobex.devicetransfer.result.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravobex.R;
import com.mobile.basesdk.bean.TDEnumeration;

import java.util.List;
import java.util.Map;

/**
 * 转让结果设备列表适配器
 * 用于成功列表和失败列表共用
 */
public class MMDeviceTransferResultAdapter extends RecyclerView.Adapter<MMDeviceTransferResultAdapter.ViewHolder> {

    /**
     * Each map is read by the keys deviceName, deviceId and deviceType; getItemCount treats a null
     * list as empty.
     */
    private final List<Map<String, Object>> dataList;
    private final boolean isSuccess;

    public MMDeviceTransferResultAdapter(List<Map<String, Object>> dataList, boolean isSuccess) {
        this.dataList = dataList;
        this.isSuccess = isSuccess;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mm_transfer_result_device, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Because getItemCount returns 0 for a null or empty list, this guard only matters if the
        // list changes between counting and binding.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        Map<String, Object> itemValues = dataList.get(position);

        if (itemValues == null) {
            return;
        }
        // Name values must be Strings or the cast throws. An empty or missing name falls back to
        // deviceId, and if that is also missing the text is set to empty.
        String deviceName = (String) itemValues.get("deviceName");
        if (deviceName == null || deviceName.isEmpty()) {
            deviceName = (String) itemValues.get("deviceId");
        }
        holder.tvDeviceName.setText(deviceName != null ? deviceName : "");

        if (isSuccess) {
            holder.ivResultStatus.setImageResource(R.drawable.mm_ic_item_success);
        } else {
            holder.ivResultStatus.setImageResource(R.drawable.mm_ic_item_fail);
        }

        Object deviceTypeObj = itemValues.get("deviceType");
        // A missing or non-Integer type becomes -1, which, like any value other than IpCamera,
        // selects the mm_device_nvr icon.
        int deviceType = (deviceTypeObj instanceof Integer) ? (int) deviceTypeObj : -1;
        if (deviceType == TDEnumeration.DevType.IpCamera.getValue()) {
            holder.ivDeviceIcon.setImageResource(R.mipmap.mm_device_ipc);
        } else {
            holder.ivDeviceIcon.setImageResource(R.mipmap.mm_device_nvr);
        }

        // Example: with one item, the separator at position 0 is hidden; with three items, every
        // row, including the last, shows it.
        if (dataList.size() == 1 && position == 0) {
            holder.viewSplint.setVisibility(View.GONE);
        } else {
            holder.viewSplint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivDeviceIcon;
        TextView tvDeviceName;
        ImageView ivResultStatus;
        View viewSplint;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivDeviceIcon = itemView.findViewById(R.id.iv_device_icon);
            tvDeviceName = itemView.findViewById(R.id.tv_device_name);
            ivResultStatus = itemView.findViewById(R.id.iv_result_status);
            viewSplint = itemView.findViewById(R.id.view_splint);
        }
    }
}
