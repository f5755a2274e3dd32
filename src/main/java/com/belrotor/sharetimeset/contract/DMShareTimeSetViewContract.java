package com.belrotor.sharetimeset.contract;

import com.dranonix.authmodule.bean.AuMShareAuth;
import com.mobile.commonlibrary.common.bean.AuMAuthTime;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * MVP contract of the share time-set screen (DMShareTimeSetViewActivity and DMShareTimeSetViewPresenter).
 */
public interface DMShareTimeSetViewContract {

    interface DMShareTimeSetView extends ImpBaseView {
    }

    interface DMShareTimeSetPresenter extends ImpBasePresenter {

        void initSelectDayTime(AuMShareAuth auMShareAuth, ArrayList<Integer> dayList, ArrayList<AuMAuthTime> timeList);

        boolean isFullTime(AuMShareAuth auMShareAuth);

        List<AuMAuthTime> getSelectAuthTimes(List<AuMAuthTime> authTimes);
    }
}
