package com.torreZa.devicenetcheckdetail.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Host;

/**
 * @ClassName DCMDeviceNetCheckDetailContract
 */
public interface DCMDeviceNetCheckDetailContract {

    /**
     * @ClassName Model
     */
    interface Model {

    }

    /**
     * @ClassName View
     * @Description 定义View接口，需要实现ImpBaseView
     */
    interface View extends ImpBaseView {
        /**
         * Called with false when the task id comes back empty or a result query fails.
         */
        void refreshUI(boolean refresh);

        void showLoading();

        void hideLoading();

        void showToast(int strId);

        /**
         * Receives the ip, port and reachable flag read from a result's "portResult" object.
         */
        void updatePortConnectView(String ip, int port, boolean result);


    }

    /**
     * @ClassName Presenter
     * @Description 定义presenter接口，需要实现ImpBasePresenter
     */
    interface Presenter extends ImpBasePresenter {
        /**
         * start task
         *
         * @param host              device to check
         * @param networkDetectType detection type
         */
        void onClickStartTask(Host host, int networkDetectType);


    }
}
