/*
 * Contract for a time-setting screen. The presenter checks weekday time entries against a
 * VideoBlockingParam list and reports an int result with a list of integers to the View.
 * deleteRepeatTime takes such a list back along with two ints. The Model declares nothing.
 */
package com.LorsaLix.alarmdisarm.contract;

import com.mobile.basesdk.bean.VideoBlockingParam;
import com.mobile.commonlibrary.common.bean.WeekSelectEntity;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.ArrayList;

public class P2PV3DCMLinkageDisarmSettingContract {
    public interface DCMVideoTimeSettingView extends ImpBaseView {

        void checkAllTimeResult(int result,ArrayList<Integer> repeatArrayList);

    }

    public interface DCMVideoTimeSettingPresenter extends ImpBasePresenter {

        void checkAllInputTime(ArrayList<VideoBlockingParam> mUitVideoBlockingParam,ArrayList<WeekSelectEntity> timeList,int mAllVideoBlockingTimeInfoPosition);

        void deleteRepeatTime(ArrayList<VideoBlockingParam> mUitVideoBlockingParam,ArrayList<Integer> repeatData,int position,int l);
    }


    public interface DCMVideoTimeSettingModel {
    }
}
