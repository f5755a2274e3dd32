/*
 * ARouter service contract for cloud-storage and AI package work. It covers querying active orders
 * and package lists for a product and device, paying for a free package, showing or dismissing
 * package dialogs, and checking auto-renewal status. Most queries return void, so their results
 * arrive later through a listener type from VSMCloudStorageContract or a StringCallback the caller
 * passes in. The listener's success or failure method is the only place a caller learns the
 * outcome.
 */
package com.mobile.commonlibrary.business.renvoRo.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;

import java.util.List;

public interface IVSMProvider extends IProvider {
    void getCloudOrderActive(String productId, String deviceId, boolean needPracSimpleServer, VSMCloudStorageContract.VSMCloudStorageListener listener);

    /**
     * Same parameters and listener type as getCloudOrderActive, so a caller can switch between the
     * two without changing its listener code.
     */
    void getCloudOrderActiveNew(String productId, String deviceId, boolean needPracSimpleServer, VSMCloudStorageContract.VSMCloudStorageListener listener);

    void getCloudPackageList(String productId, String deviceId, int shouldGetSP, String deviceName, String devicePassword, VSMCloudStorageContract.VSMCheckFreePackageListener listener);

    void setOnBeforeNavigateListener(OnBeforeNavigateListener listener);

    /**
     * Takes no listener or callback, so the caller gets no success or failure signal back from
     * this call.
     */
    void payFreeCloudPackage(String productId, String deviceId, String packageId, String tzOffSet, String UTCoffStartTime, int channel);

    void showFreePackageDialog(String packageName, String cloudMsg, String processMsgBefore, String processMsgAfter, String productId);

    void dismissFreePackageDialog();

    interface OnBeforeNavigateListener{
        void onBeforeNavigate();
    }

    void getProAIActiveSimple(String productId, String deviceId, VSMCloudStorageContract.VSMCloudAndAIStorageListener listener);

    /**
     * Unlike the listener-based queries, this returns its chosen package string directly to the
     * caller.
     */
    String selectAutoRenewPackage(List<String> aiActivityList);

    /**
     * The trailing Object is passed along with the StringCallback, and its role is set by the
     * implementation.
     */
    void getCloudOrderActiveSimple(String productId, String language, StringCallback callback, Object view);

    void changeCloudServiceDate(String language, StringCallback stringCallback, Object tag);

    void getCloudOrderActiveSimpleNew(String productId, String deviceId, String channel, boolean showLoading, VSMCloudStorageContract.VSMCloudAndAIStorageListener listener, Object activity);

    void showFreeAIDialog(String packageName, String cloudMsg, String processMsgBefore, String processMsgAfter, String productId);

    void checkAutoRenewalAgreementStatus(String productId, String strPT, int channel, VSMCloudStorageContract.VSMAutoRenewalStatusListener listener);
}
