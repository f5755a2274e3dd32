/*
 * Declares the MVP contract for the time-setting screen. The presenter takes the TaskSchedule
 * array to upload, plus weekday selections or index lists and a time index. The view receives an
 * int result code and an index list through checkAllTimeResult. The model interface declares
 * nothing.
 */
package com.ixmedex.smartalarm.contract;

import com.mobile.basesdk.bean.TaskSchedule;
import com.mobile.commonlibrary.common.bean.WeekSelectEntity;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.ArrayList;

public class AMAlarmTimeSettingContract {
    public interface AMAlarmTimeSettingView extends ImpBaseView {
        void checkAllTimeResult(int result,final ArrayList<Integer> indexList);
    }

    public interface AMAlarmTimeSettingPresenter extends ImpBasePresenter {
        void deleteRepeatTime(TaskSchedule[] uploadList, ArrayList<Integer> deleteIndexList, int weekSelectIndex, int timeIndex);
        void checkAllInputTime(TaskSchedule[] uploadList, ArrayList<WeekSelectEntity> weekSelectList, int timeIndex);
    }

    public interface AMAlarmTimeSettingModel {

    }
}
