/*
 * Declares the MVP contract for a screen that configures one strategy of a device channel. The
 * view shows toasts, the enable state and the condition list, and can go back. The presenter loads
 * the device context, reads the enable state, and saves strategy settings.
 */
package com.LorsaLix.activestrategy.policyconfig.contract;

import com.mobile.basesdk.bean.CGIStrategyConditionBean;
import com.mobile.basesdk.bean.CGIStrategyRequestBean;
import com.mobile.basesdk.bean.Condition;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.easysdk.sdk.TDEasyDevice;

import java.util.List;

public interface P2PV3DCMPolicyConfigContract {

    /**
     * Has no members; the presenter talks to the device directly.
     */
    interface Model {

    }

    interface View extends ImpBaseView {

        void showToast(String errorMsg);

        void gotoBeforeView();

        void setActiveStrategyEnable(boolean enable);

        /**
         * Receives the list held by the condition bean that the presenter caches.
         */
        void showConditionList(List<Condition> conditions);
    }

    interface Presenter extends ImpBasePresenter {

        void loadData(TDEasyDevice configEasyDevice, int channelNum, int strategyIndex);

        void getActiveStrategyIsEnable();

        void setStrategyInfo(CGIStrategyRequestBean bean);

        CGIStrategyConditionBean getCGIConditionBean();

        void pauseAlgorithm(CGIStrategyRequestBean cgiStrategyRequestBean);
    }
}
