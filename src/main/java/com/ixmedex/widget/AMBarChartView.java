package com.ixmedex.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ixmedex.R;
import com.mobile.basesdk.bean.RecRule;
import com.mobile.basesdk.bean.TaskSchedule;
import com.torreZa.schedulevideo.widght.DCMScheduleVideoBarChartView;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.Arrays;

/**
 * Weekly armed-time chart: the schedule chart of the device settings, with the alarm module's
 * short day names, drawing each day's enabled time rules (the schedule chart draws the rules
 * whose mode is set).
 */
public class AMBarChartView extends DCMScheduleVideoBarChartView {

    public AMBarChartView(Context context) {
        super(context);
    }

    public AMBarChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AMBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        weekList.clear();
        weekList.addAll(Arrays.asList(BCLStringUtils.getStringArray(R.array.am_bar_chart_week_array)));
    }

    /**
     * Draws copies of the schedules in which only the enabled rules stand, with their mode set;
     * the caller's schedules stay as they are.
     */
    @Override
    public void setBarCharInvalidate(TaskSchedule[] taskScheduleList) {
        if (taskScheduleList == null) {
            super.setBarCharInvalidate(null);
            return;
        }
        TaskSchedule[] shown = new TaskSchedule[taskScheduleList.length];
        for (int i = 0; i < taskScheduleList.length; i++) {
            TaskSchedule schedule = taskScheduleList[i];
            if (schedule == null || schedule.getRec_rule() == null) {
                shown[i] = schedule;
                continue;
            }
            RecRule[] rules = schedule.getRec_rule();
            RecRule[] enabled = new RecRule[rules.length];
            for (int j = 0; j < rules.length; j++) {
                if (rules[j] != null && rules[j].getEnable() != 0) {
                    enabled[j] = new RecRule();
                    enabled[j].setMode(1);
                    enabled[j].setStart_time(rules[j].getStart_time());
                    enabled[j].setEnd_time(rules[j].getEnd_time());
                }
            }
            shown[i] = new TaskSchedule();
            shown[i].setRec_rule(enabled);
        }
        super.setBarCharInvalidate(shown);
    }
}
