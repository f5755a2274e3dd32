/*
 * Binds a list of channel linkage entries to rows that show the channel caption and a selection
 * icon. Tapping a row toggles the selection of an enabled entry. The selection state is kept in
 * each entity, so the list passed to the constructor holds the user's choices for whoever reads it
 * afterwards.
 */
package com.torreZa.alarmdisarm.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torreZa.R;
import com.torreZa.alarmdisarm.data.DCMAlarmLinkageEntity;
import com.mobile.tddatasdk.bean.Channel;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.List;

public class DCMAlarmLinkageAdapter extends BaseQuickAdapter<DCMAlarmLinkageEntity, DCMAlarmLinkageAdapter.ViewHolder> {

    /**
     * Looks up the row's views once, so convert can change colour, text and icon without repeated
     * lookups.
     */
    public class ViewHolder extends BaseViewHolder {

        private TextView tvChannel;
        private ImageView ivSelect;
        private LinearLayout rlLayout;

        public ViewHolder(final View view) {
            super(view);
            rlLayout = (LinearLayout) view.findViewById(R.id.rl_host_setting);
            ivSelect = (ImageView) view.findViewById(R.id.iv_host_select);
            tvChannel = (TextView) view.findViewById(R.id.tv_channel);
        }
    }

    public DCMAlarmLinkageAdapter(final Context context, final List<DCMAlarmLinkageEntity> mDCMAlarmLinkageEntities) {
        super(R.layout.dcm_item_alarm_linkage_channel, mDCMAlarmLinkageEntities);
    }

    @Override
    protected void convert(final ViewHolder helper, final DCMAlarmLinkageEntity item) {
        if (item == null) {
            return;
        }

        Channel channel = item.getChannel();

        if (helper == null || channel == null) {
            BCLLog.e("helper == null || channel == null");
            return;
        }

        // A disabled entry shows its caption in the hint colour and always shows the unselected
        // icon, even if its entity is marked selected.
        helper.tvChannel.setTextColor(ColorUtils.getColor(item.isEnabled() ? R.color.dcm_color_common_text : R.color.colorTextHint));
        helper.setText(R.id.tv_channel, channel.getStrCaption());

        if (item.isEnabled()) {
            helper.ivSelect.setImageResource(item.isSelect() ? R.drawable.cl_edit_select : R.drawable.cl_select_normal);
        } else {
            helper.ivSelect.setImageResource(R.drawable.cl_select_normal);
        }

        // The listener is replaced on every bind, so it always refers to the item currently bound
        // to this row.
        helper.rlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!item.isEnabled()) {
                    return;
                }
                // Flips the flag on the entity and redraws only this row; that runs convert again
                // and updates the icon.
                item.setSelect(!item.isSelect());
                DCMAlarmLinkageAdapter.this.notifyItemChanged(helper.getLayoutPosition());
            }
        });
    }

}
