/*
 * Declares the MVP contract for checking blocking times across weekdays. The presenter checks
 * every entered time against the selected week, and deletes repeated times at the chosen positions
 * for a start or end side. The view gets the result back as a week position plus the non-repeating
 * time list.
 */
package com.torreZa.videoblock.contract;

import com.mobile.basesdk.bean.VideoBlockingParam;
import com.mobile.commonlibrary.common.bean.WeekSelectEntity;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.ArrayList;

public class DCMVideoSettingContract {
    public interface DCMVideoTimeSettingModel {
    }

    public interface DCMVideoTimeSettingView extends ImpBaseView {
        void checkAllTimeResult(int weekPosition, ArrayList<Integer> noRepeatTimeList);
    }

    public interface DCMVideoTimeSettingPresenter extends ImpBasePresenter {
        void checkAllInputTime(ArrayList<VideoBlockingParam> videoBlockingParams, ArrayList<WeekSelectEntity> videoBlockTimeSelectWeeks, int selectWeekId);

        void deleteRepeatTime(ArrayList<VideoBlockingParam> videoBlockingParams, ArrayList<Integer> selectPositions, int sourceWeekPosition, int timeStartOrEnd);
    }

}
