/*
 * Adapter behind a grid of channels. Each cell shows a channel caption and is drawn as selected or
 * normal from that Channel's own select flag. Tapping a cell flips the flag in the shared list,
 * restyles that cell in place and passes the channel to the delegate. Nothing is toggled until a
 * delegate is set.
 */
package com.ixmedex.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmedex.R;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.tddatasdk.bean.Channel;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.List;

public class SelectChannelGridViewAdapter extends BaseAdapter implements View.OnClickListener {
    private Context               context;
    private LayoutInflater        layoutInflater;
    /**
     * The caller's list is kept by reference, not copied, so selection changes made here land on
     * the caller's Channel objects.
     */
    private List<Channel>         channels;
    private SeelctChannelAdapterDelegate delegate;

    interface SeelctChannelAdapterDelegate{
        void onClickChannelItem(Channel channel);
    }

    public SelectChannelGridViewAdapter(Context context, List<Channel> channelList) {
        super();
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.channels = channelList;
    }

    /**
     * A null list is logged and ignored, keeping the current one. Otherwise only the reference is
     * swapped; this method requests no redraw.
     */
    public void update(List<Channel> orgList) {
        if (orgList == null) {
            BCLLog.e("data = null!");
            return;
        }
        channels = orgList;
    }

    @Override
    public int getCount() {
        // A null list yields zero cells, so the grid draws nothing rather than failing.
        if (channels == null) {
            BCLLog.e("data = null!");
            return 0;
        }
        return channels.size();
    }

    public void setDelegate(SeelctChannelAdapterDelegate delegate){
        this.delegate = delegate;
    }

    public Object getItem(int position) {
        return channels.get(position);
    }

    /**
     * The id is just the position, so it follows the slot rather than the channel if the list
     * changes.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        Holder hodler;
        // A recycled cell already carries its Holder in the tag. Only a new cell is inflated and
        // looked up, here without a parent.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.dlg_select_channel_item, null);
            hodler = new Holder();
            hodler.llslectChannel = (RelativeLayout) view.findViewById(R.id.select_channel_item_ll);
            hodler.channelTxt = (TextView) view.findViewById(R.id.select_channel_item_txt);
            view.setTag(hodler);
        } else {
            hodler = (Holder) view.getTag();
        }
        // If the list is null or has shrunk below this position, the cell is returned with
        // whatever it showed before.
        if (channels == null || position >= channels.size()){
            return  view;
        }

        hodler.channelTxt.setText(channels.get(position).getStrCaption());
        // Both branches set background and text colour because a recycled cell may still carry the
        // other state's styling.
        if (channels.get(position).isSelect()) {
            hodler.llslectChannel.setBackgroundResource(R.drawable.am_channel_select_bg);
            hodler.channelTxt.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Style_Color));
        } else {
            hodler.llslectChannel.setBackgroundResource(R.drawable.am_channel_nomal_bg);
            hodler.channelTxt.setTextColor(context.getResources().getColor(R.color.am_alarm_list_desc));
        }
        // The final copy lets the listener below restyle this same cell.
        final Holder holder = hodler;
        // Each bind installs a fresh listener that replaces the previous one and captures this
        // position.
        hodler.llslectChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is rechecked at tap time because it may have been replaced or shortened
                // since binding. Without a delegate a tap changes nothing.
                if (delegate == null || channels == null || position >= channels.size()){
                    return;
                }
                // Toggle the channel's selection state and its look
                if (channels.get(position).isSelect()) {
                    channels.get(position).setSelect(false);
                    holder.llslectChannel.setBackgroundResource(R.drawable.am_channel_nomal_bg);
                    holder.channelTxt.setTextColor(context.getResources().getColor(R.color.am_alarm_list_desc));
                } else {
                    channels.get(position).setSelect(true);
                    holder.llslectChannel.setBackgroundResource(R.drawable.am_channel_select_bg);
                    holder.channelTxt.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Style_Color));
                }
                // The delegate is called after the flag has flipped, so isSelect on the channel it
                // gets already shows the new state.
                delegate.onClickChannelItem(channels.get(position));
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {

    }

    private class Holder {
        RelativeLayout llslectChannel;
        TextView       channelTxt;

        public Holder() {

        }
    }
}
