package com.belrotor.activation.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Host;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract for the device search screen. The search runs for a fixed time and lists each found
 * host once. Hosts that are already activated are not opened for activation.
 */
public interface DMDeviceActivationSearchContract {
  // view
  public interface View extends ImpBaseView{
    /**
     * stop animator
     */
    void stopAnimator();

    /**
     * @param datas
     * @param refresh_type
     */
    void updateSearchList(List<Host> datas, int refresh_type);

    /**
     * show no data
     * @param isShow
     */
    void showNoData(boolean isShow);

    /**
     * gotoActivationView
     */
    void gotoActivationView(Host datas);

    /**
     * Toast
     * @param content
     */
    void showToast(String content);
  }

  // model
  interface Model {

  }

  /**
   * getSelectedHostList returns a new list of the hosts whose isSelect is true. onItemClick
   * ignores positions past the end of the list and hosts with activation == 1.
   */
  public interface Presenter extends ImpBasePresenter {
    /**
     * load data
     */
    void loadData();

    /**
     * get selectedHosts
     */
    ArrayList<Host> getSelectedHostList();

    /**
     * stop search
     */
    void stopSearch();

    /**
     * handle item click
     * @param position
     */
    void onItemClick(int position);
  }
}
