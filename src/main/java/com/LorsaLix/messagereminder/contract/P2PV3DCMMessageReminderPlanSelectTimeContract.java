/*
 * Groups the MVP interfaces for choosing a reminder time slot. The presenter checks one section
 * against the rest of a list and reports a result type, the checked section and any conflicting
 * section to the view's checkAllTimeResult. deleteRepeatTime edits task schedules in place, and
 * the model interface declares nothing.
 */
package com.LorsaLix.messagereminder.contract;

import com.mobile.basesdk.bean.TaskSchedule;
import com.mobile.basesdk.bean.TimeSection;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.ArrayList;

public class P2PV3DCMMessageReminderPlanSelectTimeContract {
    public interface MessageReminderPlanSelectTimeModel {

    }

    public interface MessageReminderPlanSelectTimeView extends ImpBaseView {
        //检测结果
        void checkAllTimeResult(int type, TimeSection mTimeSection, TimeSection mTimeSectionRepeat);
    }

    public interface MessageReminderPlanSelectTimePresenter extends ImpBasePresenter {
        //校验时间是否合法
        void checkAllInputTime(ArrayList<TimeSection> timeSections, TimeSection timeSection, int position);
        //删除重复时间
        void deleteRepeatTime(TaskSchedule[] task_schedule, ArrayList<Integer> timeOverWeekArr, int arrNum, int arrDayOfWeekNum);

    }
}
