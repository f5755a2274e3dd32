package com.belrotor.activation.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Host;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract for activating the hosts picked during search. The View shows progress and a
 * success/failure count. The Presenter sends the activation requests and gathers the results.
 */
public interface DMDeviceActivationContract {
  // view
  public interface View extends ImpBaseView{
    /**
     * show activation result
     * @param successCount
     * @param failedCount
     */
    void showActivationResultAlert(int successCount, int failedCount);

    /**
     * show hostIp to Textview
     * @param ipList
     */
    void showIpList(ArrayList<String> ipList);

    /**
     * show progresss bar
     */
    void showProgressBar();

    /**
     * hide progress bar
     */
    void hideProgressBar();

    /**
     * go to activation success view
     */
    void gotoActivationSuccessView(boolean haslocalStorage);

    /**
     * Toast
     * @param content
     */
    void showToast(String content);

    /**
     * finish
     */
    void finishActivity();
  }

  // model
  interface Model {

  }

  /**
   * setHostList must be called with a non-null list before loadData, because loadData reads every
   * host's address without a null check.
   */
  public interface Presenter extends ImpBasePresenter {
    /**
     * onClickActivationDevice
     * @param ownerValue
     * @param phoneNumber
     * @param email
     */
    void onClickActivationDevice(String ownerValue, String phoneNumber, String email);

    /**
     * load data
     */
    void loadData();

    /**
     * set hostDatas
     * @param hosts
     */
    void setHostList(List<Host> hosts);
  }
}
