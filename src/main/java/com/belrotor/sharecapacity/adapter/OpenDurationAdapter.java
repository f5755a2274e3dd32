/*
 * A ListView adapter for choosing one capacity-package duration. Each row shows a selection icon,
 * a month count, the current price, a struck-through old price and a discount label.
 * setPositionSelect sets the selected flag on exactly one item and clears the others, then
 * redraws, and getView renders each item from its own fields. The list is held by reference, so
 * the caller sees the flags change.
 */
package com.belrotor.sharecapacity.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.belrotor.R;
import com.braleria.sharecapacity.bean.OpenDurationBean;
import com.mobile.commonlibrary.common.utils.ThemeUtils;

import java.util.List;

/**
 * function: 容量包时长适配器
 *
 */

public class OpenDurationAdapter extends BaseAdapter {
    private Context context;
    private List<OpenDurationBean> openDurationBeans;

    /**
     * The list is not copied. getCount tolerates null, but setPositionSelect and getView index it
     * directly, so they need a non-null list.
     */
    public OpenDurationAdapter(Context context, List<OpenDurationBean> openDurationBeans) {
        this.context = context;
        this.openDurationBeans = openDurationBeans;
    }

    /**
     * 设置选中的
     *
     * @param position 选中的位置
     */
    public void setPositionSelect(int position) {
        // Single selection: for example, with four items, setPositionSelect(2) leaves only the
        // third selected. An out-of-range position clears every item.
        for(int i=0;i<openDurationBeans.size();i++){
            OpenDurationBean openDurationBean = openDurationBeans.get(i);
            if(position == i){
                openDurationBean.setSelected(true);
            }else{
                openDurationBean.setSelected(false);
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (openDurationBeans == null) ? 0 : openDurationBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return (openDurationBeans == null) ? null : openDurationBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (openDurationBeans == null) ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        // Recycled rows reuse the holder kept in their tag, so views are looked up only on first
        // inflation.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.dm_item_open_duration, null, false);
            holder.ivSelect = convertView.findViewById(R.id.iv_select);
            holder.tvDuration = convertView.findViewById(R.id.tv_duration);
            holder.tvNowPrice = convertView.findViewById(R.id.tv_now_price);
            holder.tvOldPrice = convertView.findViewById(R.id.tv_old_price);
            holder.tvDiscount = convertView.findViewById(R.id.tv_discount);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        OpenDurationBean openDurationBean = openDurationBeans.get(position);
        if(openDurationBean.isSelected()){
            holder.ivSelect.setImageResource(R.drawable.dm_package_select);
        }else{
            holder.ivSelect.setImageResource(R.drawable.dm_package_normal);
        }
        // %d needs getMonth to return an integer type. For example, 3 renders as "3" followed by
        // the dm_capacity_month text.
        holder.tvDuration.setText(String.format("%d%s",openDurationBean.getMonth(),StringUtils.getString(R.string.dm_capacity_month)));
        // The currency symbol goes before both prices, which are shown as given with no number
        // formatting.
        holder.tvNowPrice.setText(String.format("%s%s", StringUtils.getString(R.string.dm_rmb_symbol),openDurationBean.getNeedPayPrice()));
        holder.tvOldPrice.setText(String.format("%s%s",StringUtils.getString(R.string.dm_rmb_symbol),openDurationBean.getOldPrice()));
        // The strike-through flag is combined with the paint's existing flags, so setting it again
        // on a recycled row leaves the other flags unchanged.
        holder.tvOldPrice.getPaint().setFlags(holder.tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The discount must be numeric text, since Float.parseFloat throws on null or non-numeric
        // input. A value of 0, or 10 and above, counts as no discount and shows "--". For example,
        // "8.5" shows "8.5" plus the dm_capacity_discount text, while "10" shows "--".
        if(Float.parseFloat(openDurationBean.getDiscount()) == 0 || Float.parseFloat(openDurationBean.getDiscount()) >= 10){
            holder.tvDiscount.setText("--");
            holder.tvDiscount.setTextColor(context.getResources().getColor(R.color.colorTextTitle));
        }else{
            holder.tvDiscount.setText(String.format("%s%s", openDurationBean.getDiscount(),StringUtils.getString(R.string.dm_capacity_discount)));
            // Text color is set in both branches because a recycled row would otherwise keep the
            // color from its previous item.
            holder.tvDiscount.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Style_Color));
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
