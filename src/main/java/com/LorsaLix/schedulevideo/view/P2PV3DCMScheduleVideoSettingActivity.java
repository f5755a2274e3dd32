package com.LorsaLix.schedulevideo.view;

import android.os.Bundle;

import com.LorsaLix.schedulevideo.contract.P2PV3DCMScheduleVideoSettingContract;
import com.LorsaLix.schedulevideo.presenter.P2PV3DCMScheduleVideoSettingPresenter;
import com.LorsaLix.videoblock.view.P2PV3DCMVideoTimeSettingActivity;
import com.mobile.basesdk.bean.RecRule;
import com.mobile.basesdk.bean.TaskSchedule;
import com.mobile.commonlibrary.common.bean.WeekSelectEntity;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Edits one period (choseDate, 0 to 3) of the record schedule week: the video blocking period
 * screen on a week of record rules (extra "task_schedule"); a period is on when its mode is not 0,
 * and a saved period records (mode 1). The edited week goes back to the schedule with result code
 * 2 under "task_schedule". Delete turns the period off on the current day.
 */
public class P2PV3DCMScheduleVideoSettingActivity extends P2PV3DCMVideoTimeSettingActivity
        implements P2PV3DCMScheduleVideoSettingContract.AMAlarmTimeSettingView {

    private static final int PERIODS_PER_DAY = 4;

    private P2PV3DCMScheduleVideoSettingPresenter schedulePresenter;

    private TaskSchedule[] taskSchedules;
    private TaskSchedule[] editedSchedules;

    @Override
    protected void initPresenter() {
        schedulePresenter = new P2PV3DCMScheduleVideoSettingPresenter(this, this);
    }

    @Override
    protected void onDetach() {
        if (schedulePresenter != null) {
            schedulePresenter.onDetach();
        }
    }

    @Override
    protected void readWeek(Bundle bundle) {
        if (bundle.containsKey("task_schedule")) {
            taskSchedules = (TaskSchedule[]) bundle.getSerializable("task_schedule");
        }
    }

    @Override
    protected int[] currentPeriod() {
        if (taskSchedules == null) {
            taskSchedules = new TaskSchedule[0];
        }
        RecRule period = getPeriod(taskSchedules, currentWeek, choseDate);
        if (period != null && period.getMode() != 0 && period.getEnd_time() > period.getStart_time()) {
            return new int[]{period.getStart_time(), period.getEnd_time()};
        }
        return null;
    }

    @Override
    protected boolean editWeek(ArrayList<WeekSelectEntity> weekList, int startTime, int endTime) {
        editedSchedules = copyOf(taskSchedules);
        boolean anyDay = false;
        for (int i = 0; i < weekList.size(); i++) {
            WeekSelectEntity entity = weekList.get(i);
            if (entity == null || !entity.isSelected()) {
                continue;
            }
            RecRule period = getOrCreatePeriod(editedSchedules, i, choseDate);
            if (period == null) {
                continue;
            }
            period.setEnable(1);
            period.setMode(1);
            period.setStart_time(startTime);
            period.setEnd_time(endTime);
            anyDay = true;
        }
        return anyDay;
    }

    @Override
    protected void checkEditedWeek(ArrayList<WeekSelectEntity> weekList) {
        if (schedulePresenter != null) {
            schedulePresenter.checkAllInputTime(editedSchedules, weekList, choseDate);
        }
    }

    @Override
    protected void trimEditedWeek(ArrayList<Integer> errorLines) {
        if (schedulePresenter != null) {
            schedulePresenter.deleteRepeatTime(editedSchedules, errorLines, 0, choseDate);
        }
    }

    @Override
    protected void keepEditedWeek() {
        taskSchedules = editedSchedules;
    }

    @Override
    protected void clearCurrentPeriod() {
        RecRule period = getPeriod(taskSchedules, currentWeek, choseDate);
        if (period != null) {
            period.setEnable(0);
            period.setMode(0);
            period.setStart_time(0);
            period.setEnd_time(0);
        }
    }

    @Override
    protected void putWeek(Bundle bundle) {
        bundle.putSerializable("task_schedule", taskSchedules);
    }

    private static RecRule getPeriod(TaskSchedule[] schedules, int day, int slot) {
        if (schedules == null || day < 0 || day >= schedules.length || schedules[day] == null) {
            return null;
        }
        RecRule[] rules = schedules[day].getRec_rule();
        if (rules == null || slot < 0 || slot >= rules.length) {
            return null;
        }
        return rules[slot];
    }

    /**
     * The period slot of a day, giving the day its missing periods (off) first. Days beyond the
     * schedule are not added.
     */
    private static RecRule getOrCreatePeriod(TaskSchedule[] schedules, int day, int slot) {
        if (schedules == null || day < 0 || day >= schedules.length || slot < 0) {
            return null;
        }
        if (schedules[day] == null) {
            schedules[day] = new TaskSchedule();
        }
        RecRule[] rules = schedules[day].getRec_rule();
        int size = Math.max(slot + 1, PERIODS_PER_DAY);
        if (rules == null || rules.length < size) {
            RecRule[] grown = new RecRule[size];
            if (rules != null) {
                System.arraycopy(rules, 0, grown, 0, rules.length);
            }
            rules = grown;
            schedules[day].setRec_rule(rules);
        }
        for (int i = 0; i < rules.length; i++) {
            if (rules[i] == null) {
                rules[i] = new RecRule();
            }
        }
        return rules[slot];
    }

    /**
     * A deep copy through serialization (the beans are Serializable).
     */
    private static TaskSchedule[] copyOf(TaskSchedule[] schedules) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(schedules == null ? new TaskSchedule[0] : schedules);
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            return (TaskSchedule[]) in.readObject();
        } catch (Exception e) {
            BCLLog.e("copy of task_schedule failed: " + e.getMessage());
            return schedules == null ? new TaskSchedule[0] : schedules;
        }
    }
}
