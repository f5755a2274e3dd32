/*
 * Declares the view, presenter and model roles of the condition-list screen. The presenter is
 * given a device and channel through loadData and fetches with getConditionList, then pushes
 * results or messages to the view. It also exposes the last fetched bean. Model declares nothing.
 */
package com.torreZa.activestrategy.conditionlist.contract;

import com.mobile.basesdk.bean.CGIStrategyConditionBean;
import com.mobile.basesdk.bean.Condition;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.easysdk.sdk.TDEasyDevice;

import java.util.List;

/**
 * @Description: Condition List MVPContract
 */
public interface DCMTriggerConditionListContract {

    interface View extends ImpBaseView {

        void showConditionList(List<Condition> conditionList);
        void showToast(String message);
    }

    interface Presenter extends ImpBasePresenter {
        void loadData(TDEasyDevice configEasyDevice, int channelNum);
        void getConditionList();
        CGIStrategyConditionBean getCGIConditionBean();
    }

    interface Model {
    }
}
