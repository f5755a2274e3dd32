/*
 * Shows a list of channels, each row with the channel caption and a select icon. Tapping an
 * enabled row flips that entity's select flag and redraws only that row. Disabled rows use the
 * hint text color, always show the unselected icon and ignore taps. The selection is kept in the
 * entity objects themselves, so callers read the choice back from the list they passed in.
 */
package com.LorsaLix.alarmdisarm.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.alarmdisarm.data.P2PV3DCMAlarmLinkageEntity;
import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mobile.tddatasdk.bean.Channel;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.List;

/**
 * 选择报警联动通道
 */
public class P2PV3DCMAlarmLinkageAdapter extends BaseQuickAdapter<P2PV3DCMAlarmLinkageEntity, P2PV3DCMAlarmLinkageAdapter.ViewHolder> {
    public P2PV3DCMAlarmLinkageAdapter(Context context, List<P2PV3DCMAlarmLinkageEntity> linkageItems) {
        // Every row uses the same item layout, and the list passed in is the adapter's data.
        super(R.layout.p2pv3_dcm_item_alarm_linkage_channel, linkageItems);
    }

    @Override
    protected void convert(final ViewHolder helper, final P2PV3DCMAlarmLinkageEntity item) {
        if (item == null){
            return;
        }
        final Channel channel = item.getChannel();
        if (helper == null || channel == null) {
            BCLLog.e("helper == null || channel == null");
            return;
        }
        // The enabled flag picks the caption color, with normal text for enabled rows and hint
        // color for disabled ones.
        helper.tvChannel.setTextColor(ColorUtils.getColor(item.isEnabled() ? R.color.p2pv3_dcm_color_common_text : R.color.colorTextHint));

        helper.setText(R.id.tv_channel, channel.getStrCaption());

        if (item.isEnabled()) {
            // A disabled row shows the unselected icon even when its select flag is true. The flag
            // itself is left as it is.
            helper.ivSelect.setImageResource(item.isSelect() ? R.drawable.cl_edit_select : R.drawable.cl_select_normal);
        } else {
            helper.ivSelect.setImageResource(R.drawable.cl_select_normal);
        }
        // The listener is set again on each bind, so it always refers to the item and holder
        // currently bound to this row.
        helper.rlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!item.isEnabled()) {
                    return;
                }
                item.setSelect(!item.isSelect());
                // Redraws only this row, which runs convert again and shows the new icon.
                notifyItemChanged(helper.getLayoutPosition());
            }
        });
    }

    /**
     * Looks up the row container, select icon and caption views once, so convert can use them
     * directly.
     */
    public class ViewHolder extends BaseViewHolder {
        private LinearLayout rlLayout;
        private ImageView ivSelect;
        private TextView tvChannel;

        public ViewHolder(View itemView) {
            super(itemView);
            rlLayout = (LinearLayout) itemView.findViewById(R.id.rl_host_setting);
            ivSelect = (ImageView) itemView.findViewById(R.id.iv_host_select);
            tvChannel = (TextView) itemView.findViewById(R.id.tv_channel);
        }
    }
}
