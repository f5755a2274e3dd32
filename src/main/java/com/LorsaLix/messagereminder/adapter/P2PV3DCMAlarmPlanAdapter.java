/*
 * Binds each TimeSection to a list row that shows its start–end clock time, its weekday labels and
 * an optional jump arrow. BaseQuickAdapter calls convert for each row, and convert formats the
 * begin and end seconds through timeChange and the day indices through weekChange. The
 * isSupportJump flag is read on every bind, so a change made through setSupportJump only shows on
 * rows bound after it.
 */
package com.LorsaLix.messagereminder.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.LorsaLix.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mobile.basesdk.bean.TimeSection;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class P2PV3DCMAlarmPlanAdapter extends BaseQuickAdapter<TimeSection, P2PV3DCMAlarmPlanAdapter.ViewHolder> {

    /**
     * Defaults to true, so the arrow is shown unless setSupportJump(false) is called.
     */
    private boolean isSupportJump=true;

    /**
     * The context argument is neither stored nor used; only the row layout id goes to the base
     * class.
     */
    public P2PV3DCMAlarmPlanAdapter(Context context, List<TimeSection> data) {
        super(R.layout.p2pv3_dcm_item_alarm_plan, data);
    }

    /**
     * A null item is logged and the row keeps whatever text and visibility its views already held.
     */
    @Override
    protected void convert(ViewHolder viewHolder, TimeSection item) {
        if (item == null) {
            BCLLog.e("item == null");
            return;
        }

        String beginTime = timeChange(item.getBeginTime());
        String endTime = timeChange(item.getEndTime());
        viewHolder.tvTime.setText(beginTime + " - " + endTime);

        String weekStr=weekChange(item.getDayOfWeek());
        viewHolder.tvWeek.setText(weekStr);

        viewHolder.ivJump.setVisibility(isSupportJump?View.VISIBLE:View.GONE);
    }

    /**
     * A null list gives an empty string, and seven or more entries give the "every day" text
     * without looking at their values. Otherwise each index picks a label from the string array
     * and the labels are joined with commas, so [0, 2] becomes "label0,label2"; null or too-large
     * indices are skipped.
     */
    private String weekChange(ArrayList<Integer> datOfWeek){
        if (datOfWeek == null) {
            BCLLog.e("dayOfWeek == null");
            return "";
        }

        if (datOfWeek.size()>=7){
            return BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_message_everyday);
        }

        StringBuffer stringBuffer=new StringBuffer();
        String[] mWeek = BCLStringUtils.getStringArray(R.array.dcm_cloud_record_strategy_array);
        for (int i = 0; i < datOfWeek.size(); i++) {
            Integer integer = datOfWeek.get(i);
            if (integer == null || mWeek.length <= integer) {
                continue;
            }
            String s = mWeek[integer];
            if (i == ((datOfWeek.size() - 1))) {
                stringBuffer.append(s);
            } else {
                stringBuffer.append(s + ",");
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Treats mTime as seconds after local midnight and reads back only hour and minute, e.g. 32400
     * gives "09:00" and 3599 gives "00:59". Leftover seconds are dropped, and 86400 or more wraps
     * into the next day (86400 gives "00:00").
     */
    public String timeChange(int mTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Milliseconds are dropped by the division below.
        calendar.setTimeInMillis((calendar.getTimeInMillis() / 1000L + mTime) * 1000L);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        String hourStr = hour + ""; //小时
        String minuteStr = minute + ""; //分钟

        // Pads to two digits so 9 hours 5 minutes prints "09:05".
        if (hour < 10) {
            hourStr = "0" + hourStr;
        }
        if (minute < 10) {
            minuteStr = "0" + minuteStr;
        }
        return hourStr + ":" + minuteStr;
    }

    public void setSupportJump(boolean supportJump) {
        isSupportJump = supportJump;
    }

    /**
     * Looks up the three row views once, when the row view is created.
     */
    public class ViewHolder extends BaseViewHolder {
        private TextView tvTime;
        private TextView tvWeek;
        private ImageView ivJump;

        public ViewHolder(View view) {
            super(view);
            tvTime = view.findViewById(R.id.tv_item_time);
            tvWeek = view.findViewById(R.id.tv_item_week);
            ivJump = view.findViewById(R.id.iv_item_jump);
        }
    }
}
