/*
 * Splits the newer cloud step into three parts: a view that shows search results, a presenter that
 * queries and times the search, and a model that makes the query.
 */
package com.belrotor.smartadd.newsmart.conteact;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.network.NetCallback;
import com.mobile.tddatasdk.bean.Host;

/**
 * MVP contract of the new smart-config "device connects to the cloud" step
 * (MfrmNewSmartConCloudSuccGuideController and DMNewSmartConCloudPresenter).
 */
public interface DMNewSmartConCloudContract {

    interface View extends ImpBaseView {

        void showToast(String msg);

        void searchFailed();

        void searchSuccessed(Host host);

        void showBackDialog();

        void activitySkipToMain();
    }

    interface Presenter extends ImpBasePresenter {

        /**
         * The presenter is given barCode, searchType and uuid to ask which cameras the phone has
         * set up.
         */
        void getSmartCameraInfo(String barCode, int searchType, String uuid);

        void connectionCamera(String deviceId, String deviceName, String barCode);

        void startSearchTimer();

        void stopTimer();

        void stopSearch();

        void onClickBack();
    }

    interface Model {

        /**
         * The shown model sends uuid as the phoneId parameter of a GET to url.
         */
        void getSmartCameraInfo(String url, String uuid, NetCallback netCallback);

        void cancelRequest();
    }
}
