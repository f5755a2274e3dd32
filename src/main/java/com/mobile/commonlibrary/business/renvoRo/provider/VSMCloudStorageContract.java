/*
 * Groups the MVP view, presenter and model interfaces and the result listeners used for
 * cloud-storage active-package queries. Model methods take request parameters as a string map.
 * Each reports either through a typed listener or through a raw StringCallback with an Object tag.
 * A typed listener gets parsed beans on success or only an int error code on failure. The view and
 * presenter extend the shared ImpBaseView and ImpBasePresenter bases.
 */
package com.mobile.commonlibrary.business.renvoRo.provider;

import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.CloudRecordInfo;
import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.ResponseActive;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface VSMCloudStorageContract {
    interface VSMCloudStorageView extends ImpBaseView {
        void onGetActiveSuccess(ResponseActive responseActive);

        void showToast(int e);
    }

    interface VSMCloudStoragePresenter extends ImpBasePresenter {
        void onGetActive(ArrayList<String> activeList, int deviceType);
    }

    interface VSMAutoRenewalStatusListener {
        void onResult(boolean isOpen);
    }

    interface VSMCloudStorageListener {
        void getActiveSuccess(ResponseActive responseActive);

        /**
         * A failure carries only an int code, with no message or partial ResponseActive.
         */
        void getActiveFail(int errorCode);
    }

    interface VSMCloudAndAIStorageListener {
        void getActiveSimpleSuccess(List<CloudRecordInfo> cloudRecordInfoList);

        void getActiveFail(int errorCode);
    }

    interface VSMCloudStorageModel {
        /**
         * This overload takes a showLoading flag and delivers a parsed ResponseActive through the
         * listener. The next one hands the raw response to a StringCallback together with a tag.
         */
        void getActive(String language, Map<String, String> params, String language1, boolean showLoading, VSMCloudStorageListener listener);

        void getActive(String language, Map<String, String> params, String language1, StringCallback stringCallback, Object tag);

        void changeCloudServiceDate(Map<String, String> params, String language, StringCallback stringCallback, Object tag);

        void getActiveSimpleNew(String language, Map<String, String> params, String language1, StringCallback stringCallback, Object tag);

        /**
         * Has no failure method, so whatever boolean reaches onResult is the only outcome a caller
         * sees.
         */
        void checkAutoRenewalAgreementStatus(Map<String, String> params, String language, VSMAutoRenewalStatusListener listener);
    }


    /**
     * isFree and hasFreePackage are separate flags, so a caller must read both rather than infer
     * one from the other.
     */
    public interface VSMCheckFreePackageListener {
        void onCheckFreePackageSuccess(boolean isFree, boolean hasFreePackage, List<String> devicedPackage, List<String> freePackage);

        void onCheckFreePackageFail(int err);
    }
}
