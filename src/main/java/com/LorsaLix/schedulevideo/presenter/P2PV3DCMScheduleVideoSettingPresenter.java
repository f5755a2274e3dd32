package com.LorsaLix.schedulevideo.presenter;

import android.content.Context;

import com.LorsaLix.schedulevideo.contract.P2PV3DCMScheduleVideoSettingContract;
import com.mobile.basesdk.bean.RecRule;
import com.mobile.basesdk.bean.TaskSchedule;
import com.mobile.commonlibrary.common.bean.WeekSelectEntity;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;

/**
 * Checks the record schedule's periods for the chosen days, and trims periods that overlap a
 * newly set one. A period counts as on when its mode is not 0, as on the schedule screen.
 */
public class P2PV3DCMScheduleVideoSettingPresenter implements P2PV3DCMScheduleVideoSettingContract.AMAlarmTimeSettingPresenter {

    /**
     * Codes passed to the view through checkAllTimeResult.
     */
    private static final int TIME_DETECTION_PASSED = 0;
    private static final int SATRT_MUST_LESS_THEN_END = 1;
    private static final int TIME_CAN_NOT_OVERLAP = 2;

    private Context mContext;
    private P2PV3DCMScheduleVideoSettingContract.AMAlarmTimeSettingView mView;

    public P2PV3DCMScheduleVideoSettingPresenter(Context context, P2PV3DCMScheduleVideoSettingContract.AMAlarmTimeSettingView view) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void onDetach() {
        mView = null;
        mContext = null;
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    /**
     * Days are matched by index: weekList i is schedule day i. A day whose on periods end before
     * they start stops the check at once; days with overlapping periods are all reported together.
     */
    @Override
    public void checkAllInputTime(TaskSchedule[] taskSchedule, ArrayList<WeekSelectEntity> listWeek, int position) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (taskSchedule == null || listWeek == null) {
            BCLLog.e("taskSchedule == null || listWeek == null");
            return;
        }
        ArrayList<Integer> overlapDays = new ArrayList<>();
        for (int i = 0; i < listWeek.size() && i < taskSchedule.length; i++) {
            WeekSelectEntity entity = listWeek.get(i);
            if (entity == null || !entity.isSelected() || taskSchedule[i] == null) {
                continue;
            }
            int result = checkDay(taskSchedule[i].getRec_rule());
            if (result == SATRT_MUST_LESS_THEN_END) {
                overlapDays.add(i);
                mView.checkAllTimeResult(SATRT_MUST_LESS_THEN_END, overlapDays);
                return;
            }
            if (result == TIME_CAN_NOT_OVERLAP) {
                overlapDays.add(i);
            }
        }
        mView.checkAllTimeResult(overlapDays.isEmpty() ? TIME_DETECTION_PASSED : TIME_CAN_NOT_OVERLAP, overlapDays);
    }

    private int checkDay(RecRule[] rules) {
        if (rules == null) {
            return TIME_DETECTION_PASSED;
        }
        for (RecRule rule : rules) {
            if (isOn(rule) && rule.getStart_time() >= rule.getEnd_time()) {
                return SATRT_MUST_LESS_THEN_END;
            }
        }
        for (int a = 0; a < rules.length; a++) {
            if (!isOn(rules[a])) {
                continue;
            }
            for (int b = a + 1; b < rules.length; b++) {
                if (!isOn(rules[b])) {
                    continue;
                }
                // Touching periods count as overlapping, as on the blocking periods.
                if (rules[a].getStart_time() <= rules[b].getEnd_time() && rules[b].getStart_time() <= rules[a].getEnd_time()) {
                    return TIME_CAN_NOT_OVERLAP;
                }
            }
        }
        return TIME_DETECTION_PASSED;
    }

    private static boolean isOn(RecRule rule) {
        return rule != null && rule.getMode() != 0;
    }

    /**
     * On each listed day the period at index position is kept: a period inside it is turned off,
     * a period containing it turns it off, and a period partly overlapping it is cut back to end
     * or start a minute away from it.
     */
    @Override
    public void deleteRepeatTime(TaskSchedule[] taskSchedule, ArrayList<Integer> listWeek, int ruleNo, int position) {
        if (taskSchedule == null || listWeek == null) {
            BCLLog.e("taskSchedule == null || listWeek == null");
            return;
        }
        for (Integer day : listWeek) {
            if (day == null || day < 0 || day >= taskSchedule.length || taskSchedule[day] == null) {
                continue;
            }
            RecRule[] rules = taskSchedule[day].getRec_rule();
            if (rules == null || position < 0 || position >= rules.length || rules[position] == null) {
                continue;
            }
            RecRule current = rules[position];
            int currentStart = current.getStart_time();
            int currentEnd = current.getEnd_time();
            for (int j = 0; j < rules.length; j++) {
                RecRule other = rules[j];
                if (j == position || !isOn(other)) {
                    continue;
                }
                int otherStart = other.getStart_time();
                int otherEnd = other.getEnd_time();
                if (currentStart >= otherStart && currentEnd <= otherEnd) {
                    turnOff(current);
                } else if (currentStart <= otherStart && currentEnd >= otherEnd) {
                    turnOff(other);
                } else {
                    if (currentStart >= otherStart && currentStart <= otherEnd) {
                        other.setEnd_time(currentStart - 60);
                    }
                    if (currentEnd >= otherStart && currentEnd <= otherEnd) {
                        other.setStart_time(currentEnd + 60);
                    }
                }
            }
        }
    }

    private static void turnOff(RecRule rule) {
        rule.setEnable(0);
        rule.setMode(0);
        rule.setStart_time(0);
        rule.setEnd_time(0);
    }
}
