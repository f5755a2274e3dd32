/*
 * Binds bandwidth detection results to list rows, showing each entity's upload and download speeds
 * as text followed by " Mbps". An empty or null speed string shows the no-info text. These rows
 * carry no numbered labels.
 */
package com.LorsaLix.devicedetection.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.devicedetection.data.P2PV3DCMNetworkBandwidthEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class P2PV3DCMNetworkBandwidthAdapter extends BaseQuickAdapter<P2PV3DCMNetworkBandwidthEntity, BaseViewHolder> {
    /**
     * Holds the same list reference that is handed to the base class constructor.
     */
    private List<P2PV3DCMNetworkBandwidthEntity> mList;

    public P2PV3DCMNetworkBandwidthAdapter(Context mContext, List<P2PV3DCMNetworkBandwidthEntity> list) {
        super(R.layout.p2pv3_dcm_item_network_bandwidth_detection, list);
        this.mList = list;
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, P2PV3DCMNetworkBandwidthEntity item) {
        TextView tv_upload_speed = (TextView) helper.getView(R.id.tv_upload_speed);
        TextView tv_download_speed = (TextView) helper.getView(R.id.tv_download_speed);

        // Speeds are strings appended verbatim, so "12.5" becomes "12.5 Mbps". No parsing,
        // rounding or unit conversion is done.
        if (!TextUtils.isEmpty(item.getUploadSpeed())) {
            tv_upload_speed.setText((item.getUploadSpeed()) + " " + "Mbps");
        } else {
            tv_upload_speed.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_no_info));
        }
        if (!TextUtils.isEmpty(item.getDownloadSpeed())) {
            tv_download_speed.setText((item.getDownloadSpeed()) + " " + "Mbps");
        } else {
            tv_download_speed.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_no_info));
        }
    }

}
