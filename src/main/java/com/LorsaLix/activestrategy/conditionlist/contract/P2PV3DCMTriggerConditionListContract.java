/*
 * Defines the view and presenter roles for the screen that fetches and lists a device channel's
 * trigger conditions. The presenter is given a device and channel through loadData, then
 * getConditionList fetches the list and pushes it to showConditionList. getCGIConditionBean then
 * hands back the last fetched result.
 */
package com.LorsaLix.activestrategy.conditionlist.contract;

import com.mobile.basesdk.bean.CGIStrategyConditionBean;
import com.mobile.basesdk.bean.Condition;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.easysdk.sdk.TDEasyDevice;

import java.util.List;

public interface P2PV3DCMTriggerConditionListContract {
    interface View extends ImpBaseView {
        void showConditionList(List<Condition> conditionList);

        void showToast(String str);
    }

    interface Model {

    }

    interface Presenter extends ImpBasePresenter {
        void loadData( TDEasyDevice configEasyDevice, int channelNum);

        void getConditionList();

        CGIStrategyConditionBean getCGIConditionBean();
    }
}
