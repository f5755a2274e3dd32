/*
 * Declares the view and presenter pair for activating a chosen set of hosts. The presenter is
 * given the host list, shows their IPs through loadData, sends activation on click, and reports
 * success and failure counts back to the view.
 */
package com.zalrevio.activation.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Host;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备激活
 */
public interface ADMDeviceActivationContract {

    interface View extends ImpBaseView{

        void gotoActivationSuccessView(boolean isAdmin);

        void showToast(String msg);

        void showProgressBar();

        void hideProgressBar();

        void showActivationResultAlert(int successCount, int failedCount);

        void finishActivity();

        void showIpList(ArrayList<String> ipList);
    }

    interface Presenter extends ImpBasePresenter{
        /**
         * Activation runs for the hosts previously passed to setHostList, so that call must come
         * first.
         */
        void onClickActivationDevice(String reserveInfo, String deviceName, String devicePassword);

        void setHostList(List<Host> hostList);

        void loadData();

    }

    interface Model{
    }

}
