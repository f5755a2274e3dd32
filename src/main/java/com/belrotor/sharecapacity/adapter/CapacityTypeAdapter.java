/*
 * A ListView adapter for choosing one capacity type from a list. Each row shows a selected or
 * unselected icon and two numeric values, each followed by the same unit string. setPositionSelect
 * rewrites the selected flag on every item and then redraws. Each row's icon comes only from its
 * item's flag. The list is held by reference, so the caller sees the flags change.
 */
package com.belrotor.sharecapacity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.belrotor.R;
import com.braleria.sharecapacity.bean.CapacityTypeBean;

import java.util.List;

/**
 * function: 容量类型选择列表适配器
 *
 */

public class CapacityTypeAdapter extends BaseAdapter {
    private Context context;
    private List<CapacityTypeBean> capacityTypeBeans;

    /**
     * The list is kept by reference, not copied. getCount tolerates null, but setPositionSelect
     * and getView index the list directly, so they need it to be non-null.
     */
    public CapacityTypeAdapter(Context context, List<CapacityTypeBean> capacityTypeBeans) {
        this.context = context;
        this.capacityTypeBeans = capacityTypeBeans;
    }

    /**
     * 设置选中的
     *
     * @param position 选中的位置
     */
    public void setPositionSelect(int position) {
        // Keeps single selection: only the item at position ends up selected. For example, with
        // three items, setPositionSelect(1) leaves false, true, false. An out-of-range position
        // such as -1 clears all of them.
        for (int i = 0; i < capacityTypeBeans.size(); i++) {
            CapacityTypeBean capacityTypeBean = capacityTypeBeans.get(i);
            if (position == i) {
                capacityTypeBean.setSelected(true);
            } else {
                capacityTypeBean.setSelected(false);
            }
        }
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return (capacityTypeBeans == null) ? 0 : capacityTypeBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return (capacityTypeBeans == null) ? null : capacityTypeBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position.
        return (capacityTypeBeans == null) ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row reuses the holder stored in its tag, so findViewById runs only when a row
        // is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the root's layout params from the XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.dm_item_capacity_type, null, false);
            holder.ivSelect = convertView.findViewById(R.id.iv_select);
            holder.tvUpperLimit = convertView.findViewById(R.id.tv_upper_limit);
            holder.tvSameSee = convertView.findViewById(R.id.tv_same_see);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CapacityTypeBean capacityTypeBean = capacityTypeBeans.get(position);
        if (capacityTypeBean.isSelected()) {
            holder.ivSelect.setImageResource(R.drawable.dm_package_select);
        } else {
            holder.ivSelect.setImageResource(R.drawable.dm_package_normal);
        }

        // Each value is followed directly by the unit string. For example, an upper limit of "5"
        // shows as "5" followed by the dm_peron_int text.
        holder.tvUpperLimit.setText(String.format("%s%s", capacityTypeBean.getUpperLimit(), StringUtils.getString(R.string.dm_peron_int)));
        holder.tvSameSee.setText(String.format("%s%s", capacityTypeBean.getSameSee(), StringUtils.getString(R.string.dm_peron_int)));

        return convertView;
    }

    private class ViewHolder {
        ImageView ivSelect;
        TextView tvUpperLimit;
        TextView tvSameSee;
    }
}
