/*
 * Binds each week-day entry to a row that shows its number and label at fixed text sizes and gets
 * either a pressed or a normal background. Which row is pressed depends on currentSelectWeek: at
 * its default of -1 each entry's own selected flag decides, and any other value highlights only
 * the entry whose week numeral equals it. The ViewHolder looks up the row's three views once, and
 * convert fills them on every bind.
 */
package com.LorsaLix.schedulevideo.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LorsaLix.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mobile.commonlibrary.common.bean.WeekSelectEntity;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.List;

public class P2PV3DCMScheduleVideoWeekAdapter extends BaseQuickAdapter<WeekSelectEntity, P2PV3DCMScheduleVideoWeekAdapter.ViewHolder> {
    private int currentSelectWeek = -1;

    public P2PV3DCMScheduleVideoWeekAdapter(Context context, List<WeekSelectEntity> models) {
        super(R.layout.p2pv3_dcm_item_alarm_armed_week, models);
    }

    @Override
    protected void convert(ViewHolder holder, WeekSelectEntity item) {
        if (null == item) {
            BCLLog.e("item == null");
            return;
        }
        holder.tvWeekNumeral.setText(String.valueOf(item.getWeekNumeral()));
        holder.tvWeekNumeral.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        holder.tvWeek.setText(item.getWeek());
        holder.tvWeek.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

        // Example: after setCurrentSelectWeek(3), only the entry numbered 3 is pressed, whatever
        // the selected flags say; setting -1 again hands the choice back to the flags.
        if (getCurrentSelectWeek() == -1) {
            if (item.isSelected()) {
                holder.llWeekLayout.setBackgroundResource(R.drawable.p2pv3_dcm_select_week_bg_pressed);
            } else {
                holder.llWeekLayout.setBackgroundResource(R.drawable.p2pv3_dcm_select_week_bg_normal);
            }
        } else if (item.getWeekNumeral() == getCurrentSelectWeek()) {
            holder.llWeekLayout.setBackgroundResource(R.drawable.p2pv3_dcm_select_week_bg_pressed);
        } else {
            holder.llWeekLayout.setBackgroundResource(R.drawable.p2pv3_dcm_select_week_bg_normal);
        }
    }

    private int getCurrentSelectWeek() {
        return currentSelectWeek;
    }

    /**
     * The new value shows only when rows are bound again; nothing here asks the list to refresh.
     */
    public void setCurrentSelectWeek(int currentSelectWeek) {
        this.currentSelectWeek = currentSelectWeek;
    }

    public class ViewHolder extends BaseViewHolder {
        private TextView tvWeekNumeral;
        private LinearLayout llWeekLayout;
        private TextView tvWeek;

        public ViewHolder(View convertView) {
            super(convertView);
            llWeekLayout = convertView.findViewById(R.id.ll_week_layout);
            tvWeekNumeral = convertView.findViewById(R.id.tv_week_numeral);
            tvWeek = convertView.findViewById(R.id.tv_week);
        }
    }
}
