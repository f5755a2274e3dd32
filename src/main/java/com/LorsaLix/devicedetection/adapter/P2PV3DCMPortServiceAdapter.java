/*
 * Binds port-service connectivity results to list rows, each showing a service IP, a service port
 * and a yes/no reachability answer. Key labels are numbered by the 1-based row position. IP and
 * port are filled first, each falling back to the no-info text when it is empty or zero. The
 * reachability answer is written only after both of those checks pass.
 */
package com.LorsaLix.devicedetection.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.devicedetection.data.P2PV3DCMPortServiceEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class P2PV3DCMPortServiceAdapter extends BaseQuickAdapter<P2PV3DCMPortServiceEntity, BaseViewHolder> {

    public P2PV3DCMPortServiceAdapter(Context mContext, List<P2PV3DCMPortServiceEntity> list) {
        super(R.layout.p2pv3_dcm_item_port_service_detection, list);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, P2PV3DCMPortServiceEntity item) {

        // This index is 0-based, so the labels on the first row end in "(1)".
        int layoutPosition = helper.getLayoutPosition();

        TextView tv_port_service_ip_key = (TextView) helper.getView(R.id.tv_port_service_ip_key);
        TextView tv_port_service_ip = (TextView) helper.getView(R.id.tv_port_service_ip);

        TextView tv_service_port_key = (TextView) helper.getView(R.id.tv_service_port_key);
        TextView tv_service_port = (TextView) helper.getView(R.id.tv_service_port);

        TextView tv_id_connect_key = (TextView) helper.getView(R.id.tv_id_connect_key);
        TextView tv_id_connect = (TextView) helper.getView(R.id.tv_id_connect);

        if (!TextUtils.isEmpty(item.getIp())) {
            tv_port_service_ip.setText(String.valueOf(item.getIp()));
            tv_port_service_ip_key.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_service_ip) + "(" + (layoutPosition + 1) + ")");
        } else {
            tv_port_service_ip.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_no_info));
        }

        // A port of 0 counts as absent. For port 8080, the value reads "8080" and the label gets
        // the row number.
        if (item.getPort() != 0) {
            tv_service_port.setText(String.valueOf(item.getPort()));
            tv_service_port_key.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_service_port) + "(" + (layoutPosition + 1) + ")");
        } else {
            tv_service_port.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_no_info));
        }

        // The connectivity result is cleared before returning here. Yes or no is written only when
        // the IP is non-empty and the port is non-zero.
        if (TextUtils.isEmpty(item.getIp()) || item.getPort() == 0) {//IP或端口为空则不显示结果
            tv_id_connect.setText("");
            return;
        }

        // isReachable true maps to the yes string and false maps to the no string. The
        // connectivity key label is numbered only on this path.
        tv_id_connect.setText(item.isReachable() ? BCLStringUtils.getString(R.string.p2pv3_dcm_yes) : BCLStringUtils.getString(R.string.p2pv3_dcm_no));
        tv_id_connect_key.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_id_connect) + "(" + (layoutPosition + 1) + ")");
    }
}
