/*
 * Binds each display bean to a grid cell that shows the channel caption, with the cell's selected
 * state mirroring the bean's flag. Tapping a cell flips the flag on that bean, which the activity
 * later reads in getSelectedChannels, and re-binds only that cell.
 */
package com.LorsaLix.nvrconfig.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.nvrconfig.bean.P2PV3DCMNVRChannelPermissionBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 通道权限标准+状态显示适配器
 */
public class P2PV3DCMNVRChannelPermissionAdapter extends BaseQuickAdapter<P2PV3DCMNVRChannelPermissionBean, BaseViewHolder> {

    private Context mContext;

    public P2PV3DCMNVRChannelPermissionAdapter(Context context, List<P2PV3DCMNVRChannelPermissionBean> data) {
        super(R.layout.nvr_item_channel_permission, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, P2PV3DCMNVRChannelPermissionBean item) {
        if (item == null){
            return;
        }
        if (helper == null){
            return;
        }
        // A bean without a channel leaves the recycled cell's previous text and listener in place.
        if (item.getChannel() == null){
            return;
        }
        TextView tv_content = helper.getView(R.id.tv_content);
        tv_content.setText(item.getChannel().getHostCaption());
        tv_content.setSelected(item.isSelect());
        tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item == null){
                    return;
                }
                // Toggles the bean, then has this position bound again so the cell shows the new
                // flag; the holder's current layout position is used rather than a position
                // captured when the cell was bound.
                item.setSelect(!item.isSelect());
                notifyItemChanged(helper.getLayoutPosition());
            }
        });
    }
}
