/*
 * Binds OpenDurationBean items to rows that show a selection icon, the month count, the price to
 * pay, the struck-through old price and a discount label. As in the capacity type adapter, the
 * list is held by reference: setPositionSelect writes the selected flag onto the beans, and
 * getView reads it back after notifyDataSetChanged. Row child views are cached in a ViewHolder
 * stored as the row's tag, so recycled rows skip the lookups.
 */
package com.braleria.sharecapacity.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braleria.R;
import com.braleria.sharecapacity.bean.OpenDurationBean;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

/**
 * 描述：开通时长
 *
 */
public class OpenDurationAdapter extends BaseAdapter {

    private Context context;
    private List<OpenDurationBean> openDurationBeans;

    public OpenDurationAdapter(Context context, List<OpenDurationBean> openDurationBeans) {
        this.context = context;
        this.openDurationBeans = openDurationBeans;
    }

    /**
     * Leaves exactly the bean at position selected and all others cleared; an index outside the
     * list leaves none selected.
     */
    public void setPositionSelect(int position) {
        for (int i = 0; i < openDurationBeans.size(); i++) {
            OpenDurationBean openDurationBean = openDurationBeans.get(i);
            if (position == i) {
                openDurationBean.setSelected(true);
            } else {
                openDurationBean.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return openDurationBeans == null ? 0 : openDurationBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return openDurationBeans == null ? null : openDurationBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return openDurationBeans == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.sm_item_open_duration, null, false);
            holder.ivSelect = (ImageView) convertView.findViewById(R.id.iv_select);
            holder.tvDuration = (TextView) convertView.findViewById(R.id.tv_duration);
            holder.tvNowPrice = (TextView) convertView.findViewById(R.id.tv_now_price);
            holder.tvOldPrice = (TextView) convertView.findViewById(R.id.tv_old_price);
            holder.tvDiscount = (TextView) convertView.findViewById(R.id.tv_discount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OpenDurationBean openDurationBean = openDurationBeans.get(position);
        if (openDurationBean.isSelected()) {
            holder.ivSelect.setImageResource(R.drawable.sm_package_select);
        } else {
            holder.ivSelect.setImageResource(R.drawable.sm_package_normal);
        }

        // The month is an int, hence %d, and is followed by the month resource text. Both prices
        // are strings shown after the currency symbol resource.
        holder.tvDuration.setText(BCLStringUtils.format("%d%s", openDurationBean.getMonth(), BCLStringUtils.getString(R.string.sm_capacity_month)));
        holder.tvNowPrice.setText(BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.sm_rmb_symbol), openDurationBean.getNeedPayPrice()));
        // The old price also gets the strike-through flag, OR-ed into the paint's existing flags
        // so that others such as anti-aliasing stay set; applying it again to a recycled row
        // changes nothing.
        holder.tvOldPrice.setText(BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.sm_rmb_symbol), openDurationBean.getOldPrice()));
        // 中划线
        holder.tvOldPrice.getPaint().setFlags(holder.tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // The discount string must parse as a float, or parseFloat throws. A value of 0, or of 10
        // and above, shows a dash. Anything else, for example "8.5", shows the raw string followed
        // by the discount resource text, and negative values also take that branch.
        if (Float.parseFloat(openDurationBean.getDiscount()) == 0 || Float.parseFloat(openDurationBean.getDiscount()) >= 10) {
            holder.tvDiscount.setText("-");
        } else {
            holder.tvDiscount.setText(BCLStringUtils.format("%s%s", openDurationBean.getDiscount(), BCLStringUtils.getString(R.string.sm_capacity_discount)));
        }

        return convertView;
    }

    private class ViewHolder {
        ImageView ivSelect;
        TextView tvDuration;
        TextView tvNowPrice;
        TextView tvOldPrice;
        TextView tvDiscount;
    }
}
