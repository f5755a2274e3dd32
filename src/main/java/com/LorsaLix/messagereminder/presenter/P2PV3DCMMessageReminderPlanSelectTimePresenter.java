/*
 * Validates and reconciles reminder time slots. checkAllInputTime compares one section with the
 * others in a list and reports a result code to the view. mergeTimeSection adds the new section's
 * days to existing sections with the same times. deleteRepeatTime disables or trims RecRule
 * entries that overlap a chosen rule. All three read or change the objects passed in directly.
 */
package com.LorsaLix.messagereminder.presenter;

import android.content.Context;

import com.LorsaLix.messagereminder.contract.P2PV3DCMMessageReminderPlanSelectTimeContract;
import com.mobile.basesdk.bean.RecRule;
import com.mobile.basesdk.bean.TaskSchedule;
import com.mobile.basesdk.bean.TimeSection;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;

public class P2PV3DCMMessageReminderPlanSelectTimePresenter implements P2PV3DCMMessageReminderPlanSelectTimeContract.MessageReminderPlanSelectTimePresenter {

    private Context mContext;
    private P2PV3DCMMessageReminderPlanSelectTimeContract.MessageReminderPlanSelectTimeView mView;

    /**
     * Result codes passed as the type argument of checkAllTimeResult.
     */
    private static final int TIME_DETECTION_PASSED = 0; //时间检测通过
    private static final int TIME_CAN_NOT_OVERLAP = 1; //每天时间都重叠了
    private static final int TIME_CAN_NOT_MERGE = 2; //有的天时间重叠，有的天时间不重叠


    public P2PV3DCMMessageReminderPlanSelectTimePresenter(Context context, P2PV3DCMMessageReminderPlanSelectTimeContract.MessageReminderPlanSelectTimeView mView) {
        mContext = context;
        this.mView = mView;
    }

    @Override
    public void onDetach() {
        if (mView != null) {
            mView = null;
        }
        if (mContext != null) {
            mContext = null;
        }
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    /**
     * The entry at currPosition is skipped so a section being edited does not match itself; an
     * index outside the list compares against every entry. Only exact equality of begin and end
     * times counts, so partly overlapping sections still pass.
     */
    @Override
    public void checkAllInputTime(ArrayList<TimeSection> timeSectionsArray, TimeSection timeSecondItemMain, int currPosition) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (timeSectionsArray == null) {
            BCLLog.e("timeSectionsArray == null");
            return;
        }
        TimeSection mTimeSectionRepeat = null;

        int resultType = TIME_DETECTION_PASSED;
        for (int i = 0; i < timeSectionsArray.size(); i++) {
            if(i==currPosition){
                continue;
            }
            TimeSection timeSeconItemrepeat = timeSectionsArray.get(i);
            if (null == timeSeconItemrepeat) {
                continue;
            }
            int beginTimeRepeat = timeSeconItemrepeat.getBeginTime();

            int endTimeRepeat = timeSeconItemrepeat.getEndTime();
            // Days are compared through the lists' toString, so order matters: [1, 3] and [3, 1]
            // count as different days and give TIME_CAN_NOT_MERGE.
            String dayOfWeekRepeat = timeSeconItemrepeat.getDayOfWeek().toString();
            int beginTimeMain = timeSecondItemMain.getBeginTime();
            int endTimeMain = timeSecondItemMain.getEndTime();
            String dayOfWeekMain = timeSecondItemMain.getDayOfWeek().toString();
            // An exact duplicate ends the search; otherwise later matches overwrite the type, and
            // the repeat section is kept only from a TIME_CAN_NOT_MERGE match.
            if (beginTimeMain == beginTimeRepeat && endTimeMain == endTimeRepeat) { //开始时间和结束时间都相等，说明有重复的时间段
                if (dayOfWeekMain.equals(dayOfWeekRepeat)) {
                    resultType = TIME_CAN_NOT_OVERLAP;
                    break;
                } else {
                    resultType = TIME_CAN_NOT_MERGE;
                    mTimeSectionRepeat = timeSeconItemrepeat;
                }
            }
        }
        // Always reports, including on TIME_DETECTION_PASSED, when mTimeSectionRepeat stays null.
        mView.checkAllTimeResult(resultType, timeSecondItemMain, mTimeSectionRepeat);
    }

    /**
     * For each schedule index in timeOverWeekArr (indices past the array are skipped), the rule at
     * arrDayOfWeekNum is the main rule. It is compared with every other enabled, non-null rule of
     * that same schedule.
     */
    @Override
    public void deleteRepeatTime(TaskSchedule[] task_schedule, ArrayList<Integer> timeOverWeekArr, int arrNum, int arrDayOfWeekNum) {
        if (task_schedule == null) {
            BCLLog.e("task_schedule == null");
            return;
        }

        if (timeOverWeekArr == null) {
            BCLLog.e("timeOverWeekArr == null");
            return;
        }
        for (int i = 0; i < timeOverWeekArr.size(); i++) {
            if(task_schedule.length<=timeOverWeekArr.get(i)){
                continue;
            }
            TaskSchedule mTaskSchedule = task_schedule[timeOverWeekArr.get(i)];
            if (null == mTaskSchedule) {
                continue;
            }
            RecRule[] rec_rule = mTaskSchedule.getRec_rule();
            if (null == rec_rule||rec_rule.length <= arrDayOfWeekNum) {
                continue;
            }
            RecRule rec_rule_main = rec_rule[arrDayOfWeekNum];
            if (rec_rule_main == null) {
                continue;
            }
            int start_time_main = rec_rule_main.getStart_time();
            int end_time_main = rec_rule_main.getEnd_time();
            for (int j = 0; j < rec_rule.length; j++) {
                RecRule rec_rule_repeat = rec_rule[j];
                if (j == arrDayOfWeekNum||null==rec_rule_repeat) {
                    continue;
                }
                if (rec_rule_repeat.getEnable()==0){
                    continue;
                }
                // Main lies wholly inside another rule, e.g. 32400–36000 inside 28800–43200: the
                // main rule is disabled and zeroed, and the loop stops, so no other rule of that
                // schedule is changed. This branch also wins when the two ranges are equal.
                if (start_time_main >= rec_rule_repeat.getStart_time() && start_time_main <= rec_rule_repeat.getEnd_time()
                        && end_time_main >= rec_rule_repeat.getStart_time() && end_time_main <= rec_rule_repeat.getEnd_time()) { //整个时间段包含在一个时间里
                    rec_rule_main.setEnable(0);
                    rec_rule_main.setStart_time(0);
                    rec_rule_main.setEnd_time(0);
                    break;
                } else if (start_time_main <= rec_rule_repeat.getStart_time() && end_time_main >= rec_rule_repeat.getEnd_time()) { //包含另一个时间段
                    rec_rule_repeat.setEnable(0);
                    rec_rule_repeat.setStart_time(0);
                    rec_rule_repeat.setEnd_time(0);
                } else { //存在交集
                    if (start_time_main >= rec_rule_repeat.getStart_time() && start_time_main <= rec_rule_repeat.getEnd_time()) { //当前设置的开始时间在其他时间段里时
                        rec_rule_repeat.setEnd_time(start_time_main - 60); //重置该时间段的结束时间
                    }
                    if (end_time_main >= rec_rule_repeat.getStart_time() && end_time_main <= rec_rule_repeat.getEnd_time()) {
                        rec_rule_repeat.setStart_time(end_time_main + 60); //重置该时间段的开始时间
                    }
                }
            }
        }
    }

    /**
     * Not part of the contract interface, so callers need the concrete presenter. Each section
     * whose begin and end equal the new one's gains the new section's days it lacks, appended at
     * the end without sorting; for example [1, 2] merged with [2, 5] becomes [1, 2, 5]. The new
     * section itself is left unchanged if it is in the list.
     */
    public void mergeTimeSection(ArrayList<TimeSection> timeSectionsArray, TimeSection timeSeconItemNew) {
        if (timeSectionsArray == null) {
            BCLLog.e("timeSectionsArray == null");
            return;
        }
        if (timeSeconItemNew == null) {
            BCLLog.e("timeSection == null");
            return;
        }
        ArrayList<Integer> dayOfWeekNew = timeSeconItemNew.getDayOfWeek();
        if (dayOfWeekNew == null) {
            BCLLog.e("dayOfWeek == null");
            return;
        }
        for (int i = 0; i < timeSectionsArray.size(); i++) {
            TimeSection timeSection = timeSectionsArray.get(i);
            if (timeSection == null) {
                continue;
            }
            ArrayList<Integer> dayOfWeek = timeSection.getDayOfWeek();
            if (dayOfWeek == null) {
                continue;
            }
            int beginTime = timeSection.getBeginTime();
            int endTime = timeSection.getEndTime();

            int beginTimeNew = timeSeconItemNew.getBeginTime();
            int endTimeNew = timeSeconItemNew.getEndTime();
            if (beginTime != beginTimeNew || endTime != endTimeNew) {
                continue;
            }
            for (Integer mDayOfWeek : dayOfWeekNew) {
                if (mDayOfWeek == null) {
                    continue;
                }
                if (dayOfWeek.contains(mDayOfWeek)) {
                    continue;
                }
                dayOfWeek.add(mDayOfWeek);
            }
        }
    }
}
