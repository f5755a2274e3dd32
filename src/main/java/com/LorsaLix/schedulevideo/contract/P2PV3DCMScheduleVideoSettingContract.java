/*
 * Declares the view and presenter for editing a schedule: the presenter receives the schedule
 * array, the week entries or week numbers, a rule number and a list position, and the view gets
 * checkAllTimeResult back with a position and a list of integers. The model declares nothing.
 */
package com.LorsaLix.schedulevideo.contract;

import com.mobile.basesdk.bean.TaskSchedule;
import com.mobile.commonlibrary.common.bean.WeekSelectEntity;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.ArrayList;

public class P2PV3DCMScheduleVideoSettingContract {

    public interface AMAlarmTimeSettingView extends ImpBaseView {
        void checkAllTimeResult(int pos, ArrayList<Integer> itemOnClick);
    }

    public interface AMAlarmTimeSettingModel {
    }

    //P层必须继承ImpBasePresenter
    public interface AMAlarmTimeSettingPresenter extends ImpBasePresenter {
        void checkAllInputTime(TaskSchedule[] taskSchedule, ArrayList<WeekSelectEntity> listWeek, int position);

        void deleteRepeatTime(TaskSchedule[] taskSchedule, ArrayList<Integer> listWeek, int ruleNo, int position);
    }
}
