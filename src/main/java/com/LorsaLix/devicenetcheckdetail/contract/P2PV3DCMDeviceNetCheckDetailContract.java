/*
 * Defines the view-presenter contract for the network check detail screen: the presenter starts a
 * check for a host and type, and reports back to the view through refreshUI and
 * updatePortConnectView.
 */
package com.LorsaLix.devicenetcheckdetail.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Host;

public interface P2PV3DCMDeviceNetCheckDetailContract {
    interface View extends ImpBaseView {
        void showLoading();
        void hideLoading();
        void showToast(int res);
        void refreshUI(boolean isSuccess);
        void updatePortConnectView(String serviceIp, int servicePort, boolean isConnect);
    }

    interface Presenter extends ImpBasePresenter {

        void onClickStartTask(Host Host, int networkDetectType);
    }

    interface Model {

    }
}
