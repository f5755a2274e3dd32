/*
 * Feeds a list of CapacityTypeBean items to an AdapterView, drawing each row as a selection icon
 * and two values, each followed by the same unit resource text. The adapter keeps the caller's
 * list by reference rather than copying it. setPositionSelect therefore writes selection flags
 * onto the beans themselves, and getView reads them back after notifyDataSetChanged asks the view
 * to redraw. Rows are recycled through a ViewHolder kept in each row's tag.
 */
package com.braleria.sharecapacity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braleria.R;
import com.braleria.sharecapacity.bean.CapacityTypeBean;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

/**
 * 描述：容量类型
 *
 */
public class CapacityTypeAdapter extends BaseAdapter {

    private Context context;
    private List<CapacityTypeBean> capacityTypeBeans;

    public CapacityTypeAdapter(Context context, List<CapacityTypeBean> capacityTypeBeans) {
        this.context = context;
        this.capacityTypeBeans = capacityTypeBeans;
    }

    /**
     * Makes the item at position the single selected one and clears every other bean. For example,
     * position 1 in a three-item list leaves the flags false, true, false, and a position outside
     * the list clears them all.
     */
    public void setPositionSelect(int position) {
        for (int i = 0; i < capacityTypeBeans.size(); i++) {
            CapacityTypeBean capacityTypeBean = capacityTypeBeans.get(i);
            if (position == i) {
                capacityTypeBean.setSelected(true);
            } else {
                capacityTypeBean.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return capacityTypeBeans == null ? 0 : capacityTypeBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return capacityTypeBeans == null ? null : capacityTypeBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position itself as the id, so an item's id changes whenever the list order
        // changes.
        return capacityTypeBeans == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and its child views are looked up once. Recycled rows skip this
        // and reuse the holder stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.sm_item_capacity_type, null, false);
            holder.ivSelect = (ImageView) convertView.findViewById(R.id.iv_select);
            holder.tvUpperLimit = (TextView) convertView.findViewById(R.id.tv_upper_limit);
            holder.tvSameSee = (TextView) convertView.findViewById(R.id.tv_same_see);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CapacityTypeBean capacityTypeBean = capacityTypeBeans.get(position);
        if (capacityTypeBean.isSelected()) {
            holder.ivSelect.setImageResource(R.drawable.sm_package_select);
        } else {
            holder.ivSelect.setImageResource(R.drawable.sm_package_normal);
        }

        holder.tvUpperLimit.setText(BCLStringUtils.format("%s%s", capacityTypeBean.getUpperLimit(),
                BCLStringUtils.getString(R.string.sm_peron_int)));
        holder.tvSameSee.setText(BCLStringUtils.format("%s%s", capacityTypeBean.getSameSee(),
                BCLStringUtils.getString(R.string.sm_peron_int)));
        return convertView;
    }

    private class ViewHolder {
        ImageView ivSelect;
        TextView tvUpperLimit;
        TextView tvSameSee;
    }
}
