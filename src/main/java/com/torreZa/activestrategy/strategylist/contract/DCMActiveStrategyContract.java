/*
 * Declares the roles for a screen listing a device channel's active strategies: the view hands
 * over a device and asks for a channel's list. It then receives either the list or a toast
 * message.
 */
package com.torreZa.activestrategy.strategylist.contract;

import com.mobile.basesdk.bean.ActiveStrategy;
import com.mobile.basesdk.bean.CGIStrategyRequestBean;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.easysdk.sdk.TDEasyDevice;

import java.util.List;

public interface DCMActiveStrategyContract {
    interface Presenter extends ImpBasePresenter{
        void loadData(TDEasyDevice easyDevice);
        void getStrategyList(int channelNum);
        /**
         * Gives back the response that filled the list, so it can travel with a chosen strategy.
         */
        CGIStrategyRequestBean getStrategyRequestBean();
    }
    interface Model{}
    interface View extends ImpBaseView{
        void showToast(String str);
        void showStrategyList(List<ActiveStrategy> strategyList);
    }
}
