/*
 * Binds MTU detection results to list rows through BaseQuickAdapter, one entity per row showing a
 * service IP and an MTU size. Each value that is present also sets its key label to the localized
 * title plus the 1-based row position. An empty IP or a zero MTU shows the no-info text instead.
 */
package com.LorsaLix.devicedetection.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.devicedetection.data.P2PV3DCMNetworkMTUEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class P2PV3DCMMtuAdapter extends BaseQuickAdapter<P2PV3DCMNetworkMTUEntity, BaseViewHolder> {

    public P2PV3DCMMtuAdapter(Context mContext, List<P2PV3DCMNetworkMTUEntity> list) {
        super(R.layout.p2pv3_dcm_item_mtu_detection, list);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, P2PV3DCMNetworkMTUEntity item) {
        // The layout position is 0-based, so the labels on row 0 end in "(1)" and the labels on
        // row 4 end in "(5)".
        int layoutPosition = helper.getLayoutPosition();
        TextView tv_mtu_size_key = (TextView) helper.getView(R.id.tv_mtu_size_key);
        TextView tv_mtu_size = (TextView) helper.getView(R.id.tv_mtu_size);

        TextView tv_mtu_service_ip_key = (TextView) helper.getView(R.id.tv_mtu_service_ip_key);
        TextView tv_mtu_service_ip = (TextView) helper.getView(R.id.tv_mtu_service_ip);


        if (!TextUtils.isEmpty(item.getIp())) {
            tv_mtu_service_ip.setText(String.valueOf(item.getIp()));
            tv_mtu_service_ip_key.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_service_ip) + "(" + (layoutPosition + 1) + ")");
        } else {
            // In this branch only the value view is written, and the key label keeps the text it
            // already had.
            tv_mtu_service_ip.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_no_info));
        }
        // An MTU of 0 counts as missing, so a zero result never shows as a number.
        if (item.getMtu() != 0) {
            tv_mtu_size.setText(String.valueOf(item.getMtu()));
            tv_mtu_size_key.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_mtu_size) + "(" + (layoutPosition + 1) + ")");
        } else {
            tv_mtu_size.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_no_info));
        }

    }
}
