/*
 * Binds a list of integer time values to rows that show the text from
 * P2PV3TimeUtils.timeConversion and a selected or normal icon. One selected row is tracked by
 * layout position in currentSelect; callers set it and the adapter reads it only while binding
 * rows.
 */
package com.LorsaLix.ipcconfig.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.utils.P2PV3TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.List;

/**
 * @Description : 静默时间adapter
 */
public class P2PV3DCMSilentTimeAdapter extends BaseQuickAdapter<Integer, P2PV3DCMSilentTimeAdapter.ViewHolder> {

    /**
     * -1 means no selection, because layout positions start at 0, so every row shows the normal
     * icon until a position is set.
     */
    private int currentSelect = -1;

    public P2PV3DCMSilentTimeAdapter(Context context, List<Integer> list) {
        super(R.layout.p2pv3_dcm_item_message_interval, list);
    }

    @Override
    protected void convert(ViewHolder viewHolder, final Integer time) {

        // A null entry is logged and its row is left unbound.
        if (time == null) {
            BCLLog.e("item == null");
            return;
        }

        String displayTimeString = P2PV3TimeUtils.timeConversion(time);
        viewHolder.tvMessageInterval.setText(displayTimeString);


        int layoutPosition = viewHolder.getLayoutPosition();
        // The row's layout position, not the item value, is what gets compared with the selection.
        if (layoutPosition == getCurrentSelect()) {
            viewHolder.imgTypeSelect.setImageResource(R.drawable.p2pv3_dcm_push_select);
        } else {
            viewHolder.imgTypeSelect.setImageResource(R.drawable.p2pv3_dcm_push_normal);
        }
    }

    private int getCurrentSelect() {
        return currentSelect;
    }

    /**
     * Only stores the position; rows show it the next time they are bound, so the caller has to
     * refresh the adapter to redraw.
     */
    public void setCurrentSelect(int currentSelect) {
        this.currentSelect = currentSelect;
    }

    public class ViewHolder extends BaseViewHolder {
        private TextView tvMessageInterval;
        private ImageView imgTypeSelect;


        public ViewHolder(View itemView) {
            super(itemView);
            tvMessageInterval = itemView.findViewById(R.id.tv_message_interval);
            imgTypeSelect = itemView.findViewById(R.id.img_type_select);
        }
    }
}
