/*
 * Fills each row of the channel name list from one ChannelNameBean. The row's key text shows the
 * bean's channel name, and the second text shows the caption of the bean's Channel. Rows whose
 * bean or channel is null are logged and left as they are.
 */
package com.LorsaLix.channelname.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.channelname.bean.ChannelNameBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mobile.tddatasdk.bean.Channel;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.List;

/**
 * describe: Modify Channel Name Adapter
 */
public class P2PV3DCMDeviceChannelNameAdapter extends BaseQuickAdapter<ChannelNameBean, P2PV3DCMDeviceChannelNameAdapter.ViewHolder> {

    private Context context;

    public P2PV3DCMDeviceChannelNameAdapter(Context context, List<ChannelNameBean> list) {
        // Every item uses the same row layout, and the given list becomes the adapter's data.
        super(R.layout.p2pv3_dcm_item_device_channelname, list);
        this.context = context;
    }

    @Override
    protected void convert(P2PV3DCMDeviceChannelNameAdapter.ViewHolder holder, final ChannelNameBean channelNameBean) {

        // A null bean or a null channel ends binding early, so a reused row keeps the text from
        // the item it showed before.
        if (channelNameBean == null) {
            BCLLog.e("channelNameBean == null");
            return;
        }

        final Channel channel = channelNameBean.getChannel();
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }

        holder.tvChannelNameKey.setText(channelNameBean.getChannelName());
        holder.tvChannelName.setText(channel.getStrCaption());
    }

    public class ViewHolder extends BaseViewHolder {

        private RelativeLayout rlModifyChannelName;

        private TextView tvChannelNameKey;
        private TextView tvChannelName;

        /**
         * The child views are looked up once per row view, so convert can set text without further
         * findViewById calls.
         */
        public ViewHolder(View view) {
            super(view);
            rlModifyChannelName = (RelativeLayout) view.findViewById(R.id.rl_modify_channel_name);
            tvChannelNameKey = (TextView) view.findViewById(R.id.txt_channel_name_key);
            tvChannelName = (TextView) view.findViewById(R.id.txt_channel_name);
        }
    }
}
