/*
 * Declares the view and presenter roles for a screen that edits one strategy on a device channel:
 * the presenter reads its enabled state, loads its conditions and saves it, and the view shows
 * results.
 */
package com.torreZa.activestrategy.policyconfig.contract;

import com.mobile.basesdk.bean.CGIStrategyConditionBean;
import com.mobile.basesdk.bean.CGIStrategyRequestBean;
import com.mobile.basesdk.bean.Condition;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.easysdk.sdk.TDEasyDevice;

import java.util.List;

public interface DCMPolicyConfigContract {

    interface View extends ImpBaseView {
        void showToast(String msg);

        void setActiveStrategyEnable(boolean isEnable);

        void showConditionList(List<Condition> conditionList);

        void gotoBeforeView();
    }

    interface Model {
    }

    interface Presenter extends ImpBasePresenter {
        /**
         * Only stores its arguments; call it before the other presenter methods, which report the
         * device as offline until a device is set.
         */
        void loadData(TDEasyDevice configEasyDevice, int ipcChannel, int strategyIndex);

        void getActiveStrategyIsEnable();

        void pauseAlgorithm(CGIStrategyRequestBean cgiStrategyRequestBean);

        void setStrategyInfo(CGIStrategyRequestBean cgiStrategyRequestBean);

        CGIStrategyConditionBean getCGIConditionBean();

    }

}
