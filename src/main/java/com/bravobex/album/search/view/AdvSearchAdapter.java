/*
 * List adapter showing each host's caption with a selected or unselected mark, and a divider under
 * every row but the last. Tapping a row toggles the host's isChoose flag, restyles that row at
 * once and passes the whole host list to the delegate. Selection state therefore lives in the Host
 * objects, and getView rebuilds each row's look from them.
 */
package com.bravobex.album.search.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravobex.R;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.tddatasdk.bean.Host;

import java.util.ArrayList;
import java.util.List;

/**
 * @description：设备列表
 */
public class AdvSearchAdapter extends BaseAdapter {

    private int position;
    /**
     * setList replaces this by reference, so the adapter reads and changes the caller's Host
     * objects.
     */
    private List<Host> list = new ArrayList<>();
    private AdvSearchAdapterDelegate delegate;
    /**
     * Overwritten for each row drawn; each click listener keeps its own holder reference instead.
     */
    private ViewHolder holder;
    private Context mContext;


    public AdvSearchAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setList(List<Host> list) {
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        this.position = position;
        // A recycled row reuses the holder stored in its tag; a new row inflates the layout
        // without attaching it to the parent.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_adv_search_view, null, false);
            holder.txtHost = (TextView) convertView.findViewById(R.id.tv_adv_search);
            holder.selectImg = (ImageView) convertView.findViewById(R.id.img_adv_search);
            holder.hostRl = (RelativeLayout) convertView.findViewById(R.id.host_list);
            holder.lineImg = (ImageView) convertView.findViewById(R.id.avd_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A new listener is bound on every call, so a recycled row always toggles the host at its
        // current position.
        holder.hostRl.setOnClickListener(new showHostInfo(list, position, holder));
        holder.txtHost.setText(list.get(position).getStrCaption());
        // Both branches set the icon and the colour, so a recycled view never keeps the previous
        // row's look.
        if (list.get(position).isChoose()) {
            holder.selectImg.setImageResource(R.drawable.mm_device_select_choice);
            holder.txtHost.setTextColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
        } else {
            holder.selectImg.setImageResource(R.drawable.mm_device_select_choice_no);
            holder.txtHost.setTextColor(Color.BLACK);
        }

        // Hides the divider below the last row; e.g. with 3 hosts, only position 2 has none.
        if(position == list.size()-1){
            holder.lineImg.setVisibility(View.GONE);
        }else {
            holder.lineImg.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public void setDelegate(AdvSearchAdapterDelegate delegate) {
        this.delegate = delegate;
    }



    private class ViewHolder {
        TextView txtHost;
        ImageView selectImg;
        RelativeLayout hostRl;
        ImageView lineImg;
    }

    private class showHostInfo implements View.OnClickListener {

        private List<Host> hosts;
        private int position;
        private ViewHolder holder;
        public showHostInfo(List<Host> hosts, int position,ViewHolder holder) {
            this.hosts = hosts;
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Flips the flag and restyles only this row's views directly, without redrawing the
            // list.
            if (hosts.get(position).isChoose()) {
                holder.selectImg.setImageResource(R.drawable.mm_device_select_choice_no);
                holder.txtHost.setTextColor(Color.BLACK);
                hosts.get(position).setChoose(false);
            } else {
                hosts.get(position).setChoose(true);
                holder.selectImg.setImageResource(R.drawable.mm_device_select_choice);
                holder.txtHost.setTextColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
            }
            if (null != delegate) {
                // Passes the whole list, not just the tapped host, so the delegate sees every
                // current choice.
                delegate.getHostInfo(hosts);
            }
        }
    }

    /**
     * Receives the full host list after each selection toggle.
     */
    public interface AdvSearchAdapterDelegate {
        void getHostInfo(List<Host> hosts);
    }
}
