/*
 * Shows one row per WeekSelectEntity: its numeral at 14 dip and its week label at 13 dip, on a
 * pressed or normal background. A week chosen through setCurrentSelectWeek overrides each item's
 * own selected flag. While that week is -1, each item's isSelected decides the background.
 * ViewHolder looks up the three views when it is created, and convert fills them on each bind.
 */
package com.torreZa.schedulevideo.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torreZa.R;
import com.mobile.commonlibrary.common.bean.WeekSelectEntity;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.List;

public class DCMScheduleVideoWeekAdapter extends BaseQuickAdapter<WeekSelectEntity, DCMScheduleVideoWeekAdapter.ViewHolder> {

    //当前所选周
    private int currentSelectWeek = -1;

    public DCMScheduleVideoWeekAdapter(Context context, List<WeekSelectEntity> weekSelectEntities) {
        // Only the layout and the list reach the base adapter; the Context argument is not stored.
        super(R.layout.dcm_item_alarm_armed_week, weekSelectEntities);
    }

    @Override
    protected void convert(ViewHolder holder, WeekSelectEntity item) {
        // A null entry is logged and left unbound, so its row keeps whatever the recycled view
        // last showed.
        if (item == null) {
            BCLLog.e("item == null");
            return;
        }

        holder.tvWeekNumeral.setText(String.valueOf(item.getWeekNumeral()));
        holder.tvWeekNumeral.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        holder.tvWeek.setText(item.getWeek());
        holder.tvWeek.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

        // For example, with the current week set to 3, only the item whose numeral is 3 gets the
        // pressed background, even if other items are flagged selected.
        if (getCurrentSelectWeek() != -1) {
            if (item.getWeekNumeral() == getCurrentSelectWeek()) {
                holder.llWeekLayout.setBackgroundResource(R.drawable.dcm_select_week_bg_pressed);
            } else {
                holder.llWeekLayout.setBackgroundResource(R.drawable.dcm_select_week_bg_normal);
            }
        } else {
            if (item.isSelected()) {
                holder.llWeekLayout.setBackgroundResource(R.drawable.dcm_select_week_bg_pressed);
            } else {
                holder.llWeekLayout.setBackgroundResource(R.drawable.dcm_select_week_bg_normal);
            }
        }
    }

    private int getCurrentSelectWeek() {
        return currentSelectWeek;
    }

    /**
     * Pass -1 to go back to the per-item flags. The setter does not redraw rows, so rows already
     * bound keep their background until they are bound again.
     */
    public void setCurrentSelectWeek(int currentSelectWeek) {
        this.currentSelectWeek = currentSelectWeek;
    }

    public class ViewHolder extends BaseViewHolder {

        private LinearLayout llWeekLayout;
        private TextView tvWeekNumeral, tvWeek;

        public ViewHolder(View itemView) {
            super(itemView);
            llWeekLayout = itemView.findViewById(R.id.ll_week_layout);
            tvWeekNumeral = itemView.findViewById(R.id.tv_week_numeral);
            tvWeek = itemView.findViewById(R.id.tv_week);
        }
    }

}
