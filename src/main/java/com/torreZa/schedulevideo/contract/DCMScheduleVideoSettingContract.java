/*
 * Declares the contracts for checking edited schedule time ranges. The presenter validates every
 * entered range against the selected weekdays and removes the ranges listed as repeats. The view
 * receives the outcome of the check as a type and a list of repeated indexes.
 */
package com.torreZa.schedulevideo.contract;

import com.mobile.basesdk.bean.TaskSchedule;
import com.mobile.commonlibrary.common.bean.WeekSelectEntity;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.ArrayList;

public class DCMScheduleVideoSettingContract {

    public interface AMAlarmTimeSettingModel {

    }

    public interface AMAlarmTimeSettingView extends ImpBaseView {

        /**
         * 校验时间范围
         */
        void checkAllTimeResult(int type, ArrayList<Integer> repeatArray);
    }

    public interface AMAlarmTimeSettingPresenter extends ImpBasePresenter {

        /**
         * 验证所有时间
         */
        void checkAllInputTime(TaskSchedule[] timeRecord, ArrayList<WeekSelectEntity> mWeekSelectEntitys, int type);

        /**
         * 剔除重复监听指定时间范围段
         */
        void deleteRepeatTime(TaskSchedule[] timeRecord, ArrayList<Integer> repeatArray, int week, int type);
    }
}
