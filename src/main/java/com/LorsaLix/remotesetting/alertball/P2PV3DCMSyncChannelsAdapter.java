/*
 * ListView adapter for a channel list. Each row shows the channel caption and a selected or normal
 * icon chosen from Channel.isSelect(), and a null list reports zero rows. updataList only swaps
 * the list, so the caller must call notifyDataSetChanged for the rows to change.
 */
package com.LorsaLix.remotesetting.alertball;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.LorsaLix.R;
import com.mobile.tddatasdk.bean.Channel;

import java.util.List;

/***
 * 同步通道
 */
public class P2PV3DCMSyncChannelsAdapter extends BaseAdapter {
    private List<Channel> channels;
    private Context context;

    public P2PV3DCMSyncChannelsAdapter(Context context, List<Channel> channels) {
        this.context = context;
        this.channels = channels;
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels == null ? null : channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return channels == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates and looks up the child views only for a new row. Recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.p2pv3_dcm_sync_channels_item, null);

            viewHolder = new ViewHolder();
            viewHolder.channelNameTxt = (TextView) convertView.findViewById(R.id.txt_channel_name);
            viewHolder.channelSelectStateImg = (ImageView) convertView.findViewById(R.id.btn_channel_select_state);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.channelNameTxt.setText(channels.get(position).getStrCaption());
        // The icon is set on every bind because a recycled row still shows the previous row's
        // image.
        if (channels.get(position).isSelect()) {
            viewHolder.channelSelectStateImg.setImageResource(R.drawable.p2pv3_dcm_img_channel_select);
        } else {
            viewHolder.channelSelectStateImg.setImageResource(R.drawable.p2pv3_dcm_img_channel_normal);
        }

        return convertView;
    }

    public void updataList(List<Channel> list) {
        // Does not notify the ListView.
        this.channels = list;
    }

    /***持有View*/
    private class ViewHolder {
        TextView channelNameTxt;

        ImageView channelSelectStateImg;
    }
}
