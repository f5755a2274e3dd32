/*
 * Binds each TimeSection of a reminder plan to a row that shows its start and end time, its
 * weekdays and a jump arrow whose visibility follows one adapter-wide flag. Times are second
 * offsets from midnight, which timeChange turns into HH:mm. weekChange turns a day list into
 * either an every-day label or comma-joined names taken from a string array.
 */
package com.torreZa.messagereminder.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torreZa.R;
import com.mobile.basesdk.bean.TimeSection;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 提醒计划表
 */
public class DCMAlarmPlanAdapter extends BaseQuickAdapter<TimeSection, DCMAlarmPlanAdapter.ViewHolder> {

    /**
     * Read in every convert call, so a change shows only on rows bound afterwards. It defaults to
     * showing the arrow.
     */
    private boolean isSupportJump = true;

    public DCMAlarmPlanAdapter(Context ctx, List<TimeSection> timeSections) {
        super(R.layout.dcm_item_alarm_plan, timeSections);
    }

    @Override
    protected void convert(ViewHolder viewHolder, TimeSection item) {
        if (item == null) {
            BCLLog.e("item == null");
            return;
        }
        int beginTime = item.getBeginTime();
        String beginTimeStr = timeChange(beginTime);

        int endTime = item.getEndTime();
        String endTimeStr = timeChange(endTime);
        String endTimeDes = beginTimeStr + " - " + endTimeStr;
        viewHolder.tvTime.setText(endTimeDes);
        // 设置星期：判断数字代表的星期
        ArrayList<Integer> dayOfWeek = item.getDayOfWeek();
        String week = weekChange(dayOfWeek);
        viewHolder.tvWeek.setText(week);

        //是否支持跳转更改时间
        viewHolder.ivJump.setVisibility(isSupportJump ? View.VISIBLE : View.GONE);
    }

    private String weekChange(ArrayList<Integer> dayOfWeek) {
        if (dayOfWeek == null) {
            BCLLog.e("dayOfWeek == null");
            return "";
        }

        // Seven or more entries count as every day, whatever the values are, duplicates included.
        if (dayOfWeek.size() >= 7) {
            return BCLStringUtils.getString(R.string.dcm_alarm_message_everyday);
        } else {
            StringBuffer sb = new StringBuffer();
            String[] weekArray = BCLStringUtils.getStringArray(R.array.dcm_cloud_record_strategy_array);
            for (int i = 0; i < dayOfWeek.size(); i++) {
                Integer dayIndex = dayOfWeek.get(i);
                // Null entries and indexes past the end of the array are skipped instead of
                // throwing. For example, [1, 3] gives weekArray[1] + "," + weekArray[3], with a
                // comma after every entry except the last.
                if (dayIndex != null && weekArray.length > dayIndex) {
                    String dayName = weekArray[dayIndex];
                    if (i == dayOfWeek.size() - 1) {
                        sb.append(dayName);
                    } else {
                        sb.append(dayName + ",");//逗号区分
                    }
                }
            }
            return sb.toString();
        }
    }

    //时间换算
    public String timeChange(int time) {
        // Takes today's local midnight, drops the milliseconds by integer division, adds time as
        // seconds and reads back the hour and minute. For example, 30600 is 8 h 30 min and gives
        // "08:30", while 86400 rolls into the next day and gives "00:00".
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long timeInMillis = calendar.getTimeInMillis();
        calendar.setTimeInMillis((timeInMillis / 1000 + time) * 1000);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String hourStr = hour + "";
        String minuteStr = minute + "";
        String timer = "";
        // Pads single digits so the hour and minute always take two characters, e.g. 5 becomes
        // "05".
        if (hour < 10) {
            hourStr = "0" + hourStr;
        }
        if (minute < 10) {
            minuteStr = "0" + minuteStr;
        }

        timer = hourStr + ":" + minuteStr + "";
        return timer;
    }

    public void setSupportJump(boolean isSupportJump) {
        this.isSupportJump = isSupportJump;
    }

    /**
     * Looks up the three row views once when the holder is created, so convert only sets their
     * content.
     */
    public class ViewHolder extends BaseViewHolder {

        private TextView tvTime;
        private TextView tvWeek;
        private ImageView ivJump;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_item_time);
            tvWeek = (TextView) itemView.findViewById(R.id.tv_item_week);
            ivJump = (ImageView) itemView.findViewById(R.id.iv_item_jump);
        }
    }
}
