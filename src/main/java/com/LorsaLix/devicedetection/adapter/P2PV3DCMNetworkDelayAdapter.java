/*
 * Binds network-delay detection results to list rows, one entity per row showing a service IP and
 * a delay. Each value that is present also sets its key label to the localized title plus the
 * 1-based row position, so the third row's labels read "...(3)". A missing IP or delay string
 * shows the no-info text and leaves that key label as it was.
 */
package com.LorsaLix.devicedetection.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.devicedetection.data.P2PV3DCMNetworkDelayEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class P2PV3DCMNetworkDelayAdapter extends BaseQuickAdapter<P2PV3DCMNetworkDelayEntity, BaseViewHolder> {

    public P2PV3DCMNetworkDelayAdapter(Context mContext, List<P2PV3DCMNetworkDelayEntity> list) {
        super(R.layout.p2pv3_dcm_item_network_delay_detection, list);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, P2PV3DCMNetworkDelayEntity item) {
        // Read once so that both labels in a row carry the same index.
        int layoutPosition = helper.getLayoutPosition();

        TextView tv_network_delay_service_ip_key = (TextView) helper.getView(R.id.tv_network_delay_service_ip_key);
        TextView tv_network_delay_service_ip = (TextView) helper.getView(R.id.tv_network_delay_service_ip);
        TextView tv_network_delay_key = (TextView) helper.getView(R.id.tv_network_delay_key);
        TextView tv_network_delay = (TextView) helper.getView(R.id.tv_network_delay);
        // TextUtils.isEmpty treats null and "" alike, so either one takes the no-info branch.
        if (!TextUtils.isEmpty(item.getIp())) {
            tv_network_delay_service_ip.setText(String.valueOf(item.getIp()));
            tv_network_delay_service_ip_key.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_service_ip) + "(" + (layoutPosition + 1) + ")");
        } else {
            tv_network_delay_service_ip.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_no_info));
        }


        // The delay is a string with " ms" appended, so "35" shows as "35 ms". The number is not
        // validated.
        if (!TextUtils.isEmpty(item.getDelay())) {
            tv_network_delay.setText((item.getDelay()) + " ms");
            tv_network_delay_key.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_network_delay) + "(" + (layoutPosition + 1) + ")");
        } else {
            tv_network_delay.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_no_info));
        }

    }

}
