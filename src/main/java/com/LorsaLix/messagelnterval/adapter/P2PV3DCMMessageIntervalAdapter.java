/*
 * Shows a list of interval values as rows, each with text from P2PV3TimeUtils.timeConversion and
 * an icon that is the selected image only when the row's layout position equals currentSelect. The
 * selection is kept only in currentSelect, so after setCurrentSelect the owner must rebind the
 * rows, for example with setNewData, for the icons to change.
 */
package com.LorsaLix.messagelnterval.adapter;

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

public class P2PV3DCMMessageIntervalAdapter extends BaseQuickAdapter<Integer, P2PV3DCMMessageIntervalAdapter.ViewHolder> {
    /**
     * Starts at -1, which matches no layout position, so no row is marked until setCurrentSelect
     * is called.
     */
    private int currentSelect = -1;

    public class ViewHolder extends BaseViewHolder {
        private TextView tvMessageInterval;
        private ImageView imgTypeSelect;

        public ViewHolder(View view) {
            super(view);
            tvMessageInterval = view.findViewById(R.id.tv_message_interval);
            imgTypeSelect = view.findViewById(R.id.img_type_select);
        }
    }

    public P2PV3DCMMessageIntervalAdapter(Context context, List<Integer> data) {
        super(R.layout.p2pv3_dcm_item_message_interval,data);
    }

    @Override
    protected void convert(ViewHolder holder, Integer intervalSec) {
        // A null item returns before setting the views, so a recycled row keeps its previous text
        // and icon.
        if (intervalSec == null){
            BCLLog.e("item == null");
            return;
        }
        String format = P2PV3TimeUtils.timeConversion(intervalSec);
        holder.tvMessageInterval.setText(format);
        // This compares the row position, not the interval value, so the selection follows list
        // order. With currentSelect 2, only the third row shows the selected icon.
        if (holder.getLayoutPosition() == getCurrentSelect()) {
            holder.imgTypeSelect.setImageResource(R.drawable.p2pv3_dcm_push_select);
        }else {
            holder.imgTypeSelect.setImageResource(R.drawable.p2pv3_dcm_push_normal);
        }
    }

    private int getCurrentSelect() {
        return currentSelect;
    }

    /**
     * The position is not checked, so a value outside the list leaves every row unmarked.
     */
    public void setCurrentSelect(int position) {
        this.currentSelect = position;
    }

}
