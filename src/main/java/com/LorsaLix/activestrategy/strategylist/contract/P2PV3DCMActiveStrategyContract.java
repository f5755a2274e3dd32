/*
 * Defines the view-presenter contract for the active strategy list screen: the presenter is given
 * a device, fetches one channel's strategies from it, and pushes either the list or a toast
 * message back to the view, keeping the last response for reuse.
 */
package com.LorsaLix.activestrategy.strategylist.contract;

import com.mobile.basesdk.bean.ActiveStrategy;
import com.mobile.basesdk.bean.CGIStrategyRequestBean;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.easysdk.sdk.TDEasyDevice;

import java.util.List;

public interface P2PV3DCMActiveStrategyContract {

    interface Model {
    }

    interface View extends ImpBaseView {
        void showToast(String msg);

        void showStrategyList(List<ActiveStrategy> strategyList);
    }

    interface Presenter extends ImpBasePresenter {

        void loadData(TDEasyDevice easyDevice);
        void getStrategyList(int channelNum);

        CGIStrategyRequestBean getStrategyRequestBean();
    }
}
