/*
 * Adapter that draws each Channel as a row with its caption and an icon showing whether its select
 * flag is set. It keeps the list reference it is given, not a copy, so flags changed elsewhere
 * show after the next notifyDataSetChanged. Row views are recycled through a ViewHolder stored in
 * the view's tag.
 */
package com.torreZa.remotesetting.alertball;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torreZa.R;
import com.mobile.tddatasdk.bean.Channel;

import java.util.List;

public class SyncChannelsAdapter extends BaseAdapter {

    private List<Channel> channels;
    private Context context;

    public SyncChannelsAdapter(Context context, List<Channel> channels) {
        this.context = context;
        this.channels = channels;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked for a row in that case.
        return channels == null ? 0 : channels.size();
    }

    @Override
    public Object getItem(int i) {
        return channels == null ? null : channels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row position doubles as the item id.
        return channels == null ? 0 : i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        SyncChannelsAdapter.ViewHolder viewHolder;
        // A new row is inflated and its two child views are cached in a ViewHolder in the tag. A
        // recycled row reuses the cached holder instead of searching for views again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sync_channels_item, null);
            viewHolder = new SyncChannelsAdapter.ViewHolder();

            viewHolder.channelNameTxt = (TextView) convertView.findViewById(R.id.txt_channel_name);
            viewHolder.channelSelectStateImg = (ImageView) convertView.findViewById(R.id.btn_channel_select_state);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SyncChannelsAdapter.ViewHolder) convertView.getTag();
        }
        viewHolder.channelNameTxt.setText(channels.get(position).getStrCaption());
        // Both branches set an icon, so a recycled row never keeps the previous row's selection
        // state.
        if (channels.get(position).isSelect()) {
            viewHolder.channelSelectStateImg.setImageResource(R.drawable.img_channel_select);
        } else {
            viewHolder.channelSelectStateImg.setImageResource(R.drawable.img_channel_normal);
        }
        return convertView;
    }

    /**
     * Only replaces the reference; the caller must call notifyDataSetChanged for the rows to
     * redraw.
     */
    public void updataList(List<Channel> channels) {
        this.channels = channels;
    }

    private class ViewHolder {
        TextView channelNameTxt;
        ImageView channelSelectStateImg;
    }
}
