/*
 * Declares the contract for picking a reminder time. The presenter checks a new TimeSection
 * against a list of existing sections and a region index, and the view receives a result code
 * together with the checked section and, when they clash, the existing one. The presenter also
 * takes an array of TaskSchedule, a list of days, an index and a maximum day count to handle
 * repeated weekdays, and the model interface declares no methods.
 */
package com.torreZa.messagereminder.contract;

import com.mobile.basesdk.bean.TaskSchedule;
import com.mobile.basesdk.bean.TimeSection;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.ArrayList;

/**
 * 时间选择：消息提醒内置
 */
public class DCMMessageReminderPlanSelectTimeContract {

    public interface MessageReminderPlanSelectTimeModel {
    }

    public interface MessageReminderPlanSelectTimeView extends ImpBaseView {

        /**
         * 校验时间结果
         *
         * @param checkTimeResultCode 结果码
         * @param thisSection         当前段
         * @param existSection        存在的段---用于展示冲突
         */
        void checkAllTimeResult(int checkTimeResultCode, TimeSection thisSection, TimeSection existSection);
    }

    public interface MessageReminderPlanSelectTimePresenter extends ImpBasePresenter {

        /**
         * 校验输入的时间段不能与已经存在的时间冲突
         */
        void checkAllInputTime(ArrayList<TimeSection> sections, TimeSection thisSection, int validRegionIndex);

        /**
         * 处理重复的星期
         */
        void deleteRepeatTime(TaskSchedule[] taskSchedules, ArrayList<Integer> sumDay, int index, int maxSumDayCount);
    }
}
