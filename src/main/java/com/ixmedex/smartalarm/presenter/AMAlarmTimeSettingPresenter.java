/*
 * Validates and tidies the time slots of a weekly schedule for the slot editor view.
 * checkAllInputTime reads the TaskSchedule array and the weekday selection and reports a single
 * result code plus the weekdays that clash through mView.checkAllTimeResult. deleteRepeatTime then
 * takes those weekdays and changes the RecRule objects of the array in place, so the caller sees
 * the trimmed slots in the same array. The view reference is cleared by onDetach, and
 * checkAllInputTime does nothing after that.
 */
package com.ixmedex.smartalarm.presenter;

import com.ixmedex.smartalarm.contract.AMAlarmTimeSettingContract;
import com.mobile.basesdk.bean.RecRule;
import com.mobile.basesdk.bean.TaskSchedule;
import com.mobile.commonlibrary.common.bean.WeekSelectEntity;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;

/**
 * Checks one edited time slot against the other switched-on slots of every chosen weekday, and
 * trims the slots it overlaps.
 */
public class AMAlarmTimeSettingPresenter implements AMAlarmTimeSettingContract.AMAlarmTimeSettingPresenter {

    /**
     * Result codes handed to the view's checkAllTimeResult.
     */
    public static final int TIME_DETECTION_PASSED = 0;
    public static final int SATRT_MUST_LESS_THEN_END = 1;
    public static final int TIME_CAN_NOT_OVERLAP = 2;

    /**
     * Null after onDetach, which isViewAttach reports.
     */
    private AMAlarmTimeSettingContract.AMAlarmTimeSettingView mView;

    public AMAlarmTimeSettingPresenter(AMAlarmTimeSettingContract.AMAlarmTimeSettingView view) {
        this.mView = view;
    }

    @Override
    public void onDetach() {
        mView = null;
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    /**
     * For each selected weekday (list position = day index), slot timeIndex must end after it
     * starts and must not meet another switched-on slot. The days where it meets one are handed
     * back with TIME_CAN_NOT_OVERLAP.
     */
    @Override
    public void checkAllInputTime(TaskSchedule[] uploadList, ArrayList<WeekSelectEntity> weekSelectList, int timeIndex) {
        // A detached view gets no result at all.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        ArrayList<Integer> overlapDays = new ArrayList<>();
        // Missing input counts as passed, with an empty day list.
        if (uploadList == null || weekSelectList == null) {
            mView.checkAllTimeResult(TIME_DETECTION_PASSED, overlapDays);
            return;
        }
        // Walks only the days present in both lists; index i of weekSelectList pairs with
        // uploadList[i].
        for (int day = 0; day < weekSelectList.size() && day < uploadList.length; day++) {
            WeekSelectEntity entity = weekSelectList.get(day);
            // Unselected days, and days with no schedule, are not checked.
            if (entity == null || !entity.isSelected() || uploadList[day] == null) {
                continue;
            }
            RecRule[] rules = uploadList[day].getRec_rule();
            // A day without the edited slot index is skipped rather than failing.
            if (rules == null || rules.length <= timeIndex || rules[timeIndex] == null) {
                continue;
            }
            RecRule edited = rules[timeIndex];
            // A switched-off edited slot cannot clash, so its day is not checked.
            if (edited.getEnable() == 0) {
                continue;
            }
            // An empty or reversed slot stops the whole check at once; later days are not looked
            // at, and the days gathered so far go along with the code.
            if (edited.getStart_time() >= edited.getEnd_time()) {
                mView.checkAllTimeResult(SATRT_MUST_LESS_THEN_END, overlapDays);
                return;
            }
            for (int k = 0; k < rules.length; k++) {
                RecRule other = rules[k];
                // The slot is not compared with itself, and switched-off slots are ignored.
                if (k == timeIndex || other == null || other.getEnable() == 0) {
                    continue;
                }
                // Shared end points count as overlap.
                if (edited.getStart_time() <= other.getEnd_time() && edited.getEnd_time() >= other.getStart_time()) {
                    // Example: edited 3600–7200 and other 7200–9000 give 3600<=9000 and
                    // 7200>=7200, so the day is recorded. The break keeps each day in the list
                    // only once.
                    overlapDays.add(day);
                    break;
                }
            }
        }
        mView.checkAllTimeResult(overlapDays.isEmpty() ? TIME_DETECTION_PASSED : TIME_CAN_NOT_OVERLAP, overlapDays);
    }

    /**
     * 遍历选择的周，对当天的新时间段，查询该天其他启用的时间段，根据情况判断是否重叠、是否包含、是否相交并处理:
     * a slot covering the new one switches the new one off, a slot inside the new one is switched
     * off, and a slot it crosses is shortened by a minute past the new slot's edge.
     */
    @Override
    public void deleteRepeatTime(TaskSchedule[] uploadList, ArrayList<Integer> deleteIndexList, int weekSelectIndex, int timeIndex) {
        if (uploadList == null || deleteIndexList == null) {
            BCLLog.e("uploadList == null || deleteIndexList == null");
            return;
        }
        // deleteIndexList is expected to hold the days reported by checkAllInputTime; out-of-range
        // or null entries are skipped.
        for (Integer day : deleteIndexList) {
            if (day == null || day < 0 || day >= uploadList.length || uploadList[day] == null) {
                continue;
            }
            RecRule[] rules = uploadList[day].getRec_rule();
            if (rules == null || rules.length <= timeIndex || rules[timeIndex] == null) {
                continue;
            }
            RecRule newRule = rules[timeIndex];
            int begin1 = newRule.getStart_time();
            int end1 = newRule.getEnd_time();
            // The new slot is compared with each other enabled slot of the day. The containment
            // cases are tested before the crossing ones, because a covering slot would also pass
            // both crossing tests.
            for (int k = 0; k < rules.length; k++) {
                RecRule rule = rules[k];
                if (k == timeIndex || rule == null || rule.getEnable() == 0) {
                    continue;
                }
                int begin2 = rule.getStart_time();
                int end2 = rule.getEnd_time();
                // Covered, or equal. Example: new 3600–7200 inside 0–10800 is switched off and
                // zeroed, and the break stops trimming that day.
                if (begin1 >= begin2 && end1 <= end2) {
                    newRule.setEnable(0);
                    newRule.setStart_time(0);
                    newRule.setEnd_time(0);
                    break;
                }
                // Swallowed. Example: 4000–5000 inside new 3600–7200 is switched off and zeroed;
                // continue moves on to the next slot.
                if (begin1 <= begin2 && end1 >= end2) {
                    rule.setEnable(0);
                    rule.setStart_time(0);
                    rule.setEnd_time(0);
                    continue;
                }
                if (begin1 >= begin2 && begin1 <= end2) {
                    // The other slot holds the new start. Example: other 0–5000 with new 3600–7200
                    // ends at 3540.
                    rule.setEnd_time(begin1 - 60);
                }
                if (end1 >= begin2 && end1 <= end2) {
                    // The other slot holds the new end. Example: other 5000–9000 with new
                    // 3600–7200 starts at 7260.
                    rule.setStart_time(end1 + 60);
                }
            }
        }
    }
}
