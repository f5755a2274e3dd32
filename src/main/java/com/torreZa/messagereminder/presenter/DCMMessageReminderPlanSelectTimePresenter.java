/*
 * Checks and edits weekly reminder time sections before they are saved. checkAllInputTime compares
 * a candidate section with every other entry in the list and hands the view one of three verdict
 * codes, along with any same-time entry it found. deleteRepeatTime works on the schedule of each
 * selected weekday, comparing the rule at newTimeIndex with the other enabled rules of that day.
 * Overlaps are resolved in place by disabling and zeroing whichever rule is covered or by trimming
 * the other rule's edge. mergeTimeSection adds the candidate's weekdays to every existing section
 * with the same begin and end times, changing those lists in place.
 */
package com.torreZa.messagereminder.presenter;

import android.content.Context;

import com.torreZa.messagereminder.contract.DCMMessageReminderPlanSelectTimeContract;
import com.mobile.basesdk.bean.RecRule;
import com.mobile.basesdk.bean.TaskSchedule;
import com.mobile.basesdk.bean.TimeSection;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;

public class DCMMessageReminderPlanSelectTimePresenter implements DCMMessageReminderPlanSelectTimeContract.MessageReminderPlanSelectTimePresenter {
    private Context mContext;
    private DCMMessageReminderPlanSelectTimeContract.MessageReminderPlanSelectTimeView mView;

    public DCMMessageReminderPlanSelectTimePresenter(Context mContext, DCMMessageReminderPlanSelectTimeContract.MessageReminderPlanSelectTimeView messageReminderPlanSelectTimeView) {
        this.mContext = mContext;
        this.mView = messageReminderPlanSelectTimeView;
    }

    @Override
    public void onDetach() {
        if (null != mView) {
            mView = null;
        }
        if (null != mContext) {
            mContext = null;
        }
    }

    @Override
    public boolean isViewAttach() {
        return null != mView;
    }


    /**
     * Verdict codes sent to checkAllTimeResult: passed when no other entry has the same times,
     * overlap when one also has the same days, merge when the times match but the days differ.
     */
    private static final int TIME_DETECTION_PASSED = 0;
    private static final int TIME_CAN_NOT_OVERLAP = 1;
    private static final int TIME_CAN_NOT_MERGE = 2;


    @Override
    public void checkAllInputTime(ArrayList<TimeSection> timeSectionsArray, TimeSection timeSection, int TimeSectionIndex) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }
        if (null == timeSectionsArray) {
            BCLLog.e("timeSectionsArray == null");
            return;
        }
        int flag = TIME_DETECTION_PASSED;
        TimeSection timeSection1 = null;
        TimeSection timeSectionItem = null;

        int beginTime1;
        int endTime1;
        String dayOfWeek1;
        int beginTime2;
        int endTime2;
        String dayOfWeek2;
        for (int i = 0; i < timeSectionsArray.size(); i++) {
            if (i != TimeSectionIndex) {
                timeSectionItem = timeSectionsArray.get(i);
                if (null != timeSectionItem) {
                    beginTime1 = timeSectionItem.getBeginTime();
                    endTime1 = timeSectionItem.getEndTime();
                    dayOfWeek1 = timeSectionItem.getDayOfWeek().toString();
                    beginTime2 = timeSection.getBeginTime();
                    endTime2 = timeSection.getEndTime();
                    dayOfWeek2 = timeSection.getDayOfWeek().toString();
                    // An exact duplicate ends the search; otherwise later matches overwrite earlier
                    // ones, so the last matching entry decides the flag and the section returned.
                    if (beginTime1 == beginTime2 && endTime1 == endTime2) {
                        if (dayOfWeek1.equals(dayOfWeek2)) {
                            flag = TIME_CAN_NOT_OVERLAP;
                            break;
                        } else {
                            flag = TIME_CAN_NOT_MERGE;
                            timeSection1 = timeSectionItem;
                        }
                    }
                }
            }
        }
        // timeSection1 stays null when the check passed; with the overlap code it may still hold
        // an earlier same-time entry that was found before the break.
        mView.checkAllTimeResult(flag, timeSection, timeSection1);
    }


    /**
     * 遍历选择的周，对当天的新时间段，查询该天其他启用的时间段，根据情况判断是否重叠、是否包含、是否相交并处理
     */
    @Override
    public void deleteRepeatTime(TaskSchedule[] task_schedule, ArrayList<Integer> timeOverWeekArr, int oldTimeIndex, int newTimeIndex) {

        if (null == task_schedule) {
            BCLLog.e("task_schedule == null");
            return;
        }
        if (null == timeOverWeekArr) {
            BCLLog.e("timeOverWeekArr == null");
            return;
        }
        TaskSchedule taskSchedule = null;
        RecRule[] recRule = null;
        RecRule recRuleItemNew = null;
        RecRule recRuleItem = null;
        int beginTime1 = 0;
        int endTime1 = 0;
        int beginTime2 = 0;
        int endTime2 = 0;
        for (int i = 0; i < timeOverWeekArr.size(); i++) {
            if (task_schedule.length > timeOverWeekArr.get(i)) {  //此处为了避免 任务长度 小于时间的长度  导致 数组越界报错
                //得到一周  然后获取 每周的任务段
                taskSchedule = task_schedule[timeOverWeekArr.get(i)];
                if (null != taskSchedule) {
                    recRule = taskSchedule.getRec_rule();
                    if (null != recRule && recRule.length > newTimeIndex) {//此处为了避免 时间段长度 小于要设置的时间 导致 传入的 是 超过时间段长度的 换会 数组越界
                        recRuleItemNew = recRule[newTimeIndex];
                        if (null != recRuleItemNew) {
                            beginTime1 = recRuleItemNew.getStart_time();
                            endTime1 = recRuleItemNew.getEnd_time();
                            //遍历当天其他已启用的时间段，与新时间段比较
                            for (int k = 0; k < recRule.length; k++) {
                                recRuleItem = recRule[k];
                                if (k != newTimeIndex && null != recRuleItem) {
                                    // Disabled rules take no part, so their stored times never
                                    // cause trimming.
                                    if (recRuleItem.getEnable() == 0) continue;

                                    beginTime2 = recRuleItem.getStart_time();
                                    endTime2 = recRuleItem.getEnd_time();
                                    //开始时间 结束时间都在之前的时间段内 说明 之前的时间段覆盖了新的开始时间和结束时间  此时删除 新设置的时间段
                                    if (beginTime1 >= beginTime2 && beginTime1 <= endTime2 && endTime1 >= beginTime2 && endTime1 <= endTime2) {
                                        recRuleItemNew.setEnable(0);
                                        //新时段开始时间和结束时间无用
                                        recRuleItemNew.setStart_time(0);
                                        recRuleItemNew.setEnd_time(0);
                                        break;
                                    }
                                    //新的时间段包含之前的时间段  此时 删除之前的时间段
                                    if (beginTime1 <= beginTime2 && endTime1 >= endTime2) {
                                        recRuleItem.setEnable(0);
                                        //之前的时段开始时间和结束时间无用
                                        recRuleItem.setStart_time(0);
                                        recRuleItem.setEnd_time(0);
                                        continue;
                                    }
                                    //如果存在交集 那么 截短之前的时段
                                    if (beginTime1 >= beginTime2 && beginTime1 <= endTime2) {  //如果新的开始时间包含在已经定的时段中
                                        recRuleItem.setEnd_time(beginTime1 - 60);
                                    }
                                    // Example: existing 5000 to 9000 and new 3600 to 6000 set the
                                    // existing start to 6060. The comparison uses the times read
                                    // before any change to this rule.
                                    if (endTime1 >= beginTime2 && endTime1 <= endTime2) {  //如果新的结束时间包含在已经定的时段中
                                        recRuleItem.setStart_time(endTime1 + 60);
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }


    }

    /**
     * 处理合并时间段
     */
    public void mergeTimeSection(ArrayList<TimeSection> timeSectionsArray, TimeSection timeSection) {
        if (null == timeSectionsArray) {
            BCLLog.e("timeSectionsArray == null");
            return;
        }
        if (null == timeSection) {
            BCLLog.e("timeSection == null");
            return;
        }
        ArrayList<Integer> dayOfWeek = timeSection.getDayOfWeek();
        if (null == dayOfWeek) {
            BCLLog.e("dayOfWeek == null");
            return;
        }
        //判断数据是否存在 如果有重复的 合并起来
        TimeSection timeSectionItem = null;
        ArrayList<Integer> dayOfWeek1 = null;

        int beginTime1;
        int endTime1;
        int beginTime2;
        int endTime2;

        for (int i = 0; i < timeSectionsArray.size(); i++) {
            timeSectionItem = timeSectionsArray.get(i);
            if (null != timeSectionItem) {
                dayOfWeek1 = timeSectionItem.getDayOfWeek();
                if (null != dayOfWeek1) {
                    beginTime1 = timeSectionItem.getBeginTime();
                    endTime1 = timeSectionItem.getEndTime();
                    beginTime2 = timeSection.getBeginTime();
                    endTime2 = timeSection.getEndTime();
                    if (beginTime1 == beginTime2 && endTime1 == endTime2) {
                        for (Integer dayItem : dayOfWeek) {
                            if (null != dayItem) {
                                if (dayOfWeek1.contains(dayItem)) continue;
                                dayOfWeek1.add(dayItem);
                            }
                        }
                    }
                }
            }
        }

    }

}
