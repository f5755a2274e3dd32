/*
 * Contract for editing disarm time settings. checkAllInputTime receives the blocking params, week
 * entries and a position, and the view gets that position back with a list of Integers.
 * deleteRepeatTime takes such a list and an index.
 */
package com.torreZa.alarmdisarm.contract;

import com.mobile.basesdk.bean.VideoBlockingParam;
import com.mobile.commonlibrary.common.bean.WeekSelectEntity;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.ArrayList;

public class DCMLinkageDisarmSettingContract {
    public interface DCMVideoTimeSettingModel {
    }


    public interface DCMVideoTimeSettingView extends ImpBaseView {
        void checkAllTimeResult(int position, ArrayList<Integer> repeatWeekList);
    }

    public interface DCMVideoTimeSettingPresenter extends ImpBasePresenter {
        void checkAllInputTime(ArrayList<VideoBlockingParam> videoBlockingParams, ArrayList<WeekSelectEntity> weeks, int position);

        /**
         * Takes the repeatWeekList shape that checkAllTimeResult hands to the view, plus the
         * position and the index removeI.
         */
        void deleteRepeatTime(ArrayList<VideoBlockingParam> videoBlockingParams, ArrayList<Integer> repeatWeekList, int position, int removeI);
    }
}
