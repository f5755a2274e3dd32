/*
 * Declares the contract between a screen, its presenter and its model for a smart-camera search.
 * The view receives found-device lists, failures, stop state, toasts and button or status text.
 * The presenter exposes the search, cloud lookup, timer and back-button actions. The model fetches
 * camera info by code and reports the result asynchronously.
 */
package com.zalrevio.smartadd.oldsmart.conteact;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.network.NetCallback;
import com.mobile.tddatasdk.bean.SmartIpcInfo;

import java.util.List;

public interface ADMSmartConCloudSucceedGuideContract {


    public interface View extends ImpBaseView {

        void showBackDialog();
        /**
         * 配置完成或关闭界面
         */
        void activitySkipToMain();

        void searchSuccessed(List<SmartIpcInfo> smartIpclst);
        void searchFailed();

        void setStop(boolean isStop);

        void showToast(String msg);

        void setSmartFindDeviceTxt(String desc, String btnTxt);

        void setTryConnectionText(String connectionText);
    }

    public interface Presenter extends ImpBasePresenter {

        void getSmartCameraInfo(String uuid);
        /**
         * The implementing presenter gives these five positional arguments its own names, so the
         * callers' order is what matters.
         */
        void connectionCamera(String deviceCode,String deviceName,String ip,String netMask,int searchType);

        void startSearchTimer();
        void stopTimer();
        void stopSearch();
        void onTime();

        void onClickBack();
    }

    public interface Model {

        /**
         * The result arrives only through netCallback, never as a return value.
         */
        void getSmartCameraInfo(String uuid, NetCallback netCallback);

        /**
         * Lets the presenter drop a pending lookup once the search has ended.
         */
        void cancelRequest();
    }

}
