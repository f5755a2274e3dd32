/*
 * Splits the older cloud step into three parts: a view that shows progress text and the outcome, a
 * presenter that sends the connection data and then queries and times the search, and a model that
 * makes the query.
 */
package com.belrotor.smartadd.oldsmart.conteact;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.network.NetCallback;
import com.mobile.tddatasdk.bean.SmartIpcInfo;

import java.util.List;

/**
 * MVP contract of the older smart-config "device connects to the cloud" step
 * (MfrmSmartConCloudSuccGuideController and DMSmartConCloudSucceedPresenter).
 */
public interface DMSmartConCloudSucceedGuideContract {

    interface View extends ImpBaseView {

        void showToast(String msg);

        void searchFailed();

        void searchSuccessed(List<SmartIpcInfo> smartIpclst);

        /**
         * The shown controller only stores this flag.
         */
        void setStop(boolean isStop);

        void showBackDialog();

        void setSmartFindDeviceTxt(String desc, String btnTxt);

        void setTryConnectionText(String connectionText);
    }

    interface Presenter extends ImpBasePresenter {

        void getSmartCameraInfo(String phoneFlag);

        /**
         * The shown controller passes the Wi-Fi name, the Wi-Fi password, the local MAC, the bar
         * code and the search type, in that order.
         */
        void connectionCamera(String deviceType, String initString, String devPsw, String qrCode, int code);

        void startSearchTimer();

        void onTime();

        void stopTimer();

        void stopSearch();

        void onClickBack();
    }

    interface Model {

        /**
         * Same shape as the newer step's model: a query by url and uuid, reported to a
         * NetCallback.
         */
        void getSmartCameraInfo(String url, String uuid, NetCallback netCallback);

        void cancelRequest();
    }
}
