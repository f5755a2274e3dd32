/*
 * Declares the two sides of the older LAN auto-search screen. The presenter takes search,
 * selection and add commands and reports back through the View, whose calls update the result
 * list, the selection marks, the dialogs and the empty state. The Model is empty.
 */
package com.belrotor.add.contract;

import com.belrotor.add.view.DMDeviceAutoSearchActivity;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Host;
import com.zalrevio.add.bean.HostAddState;

import java.util.List;

/**
 * MVP contract of the older LAN auto-search screen (DMDeviceAutoSearchActivity and DMAutoSearchPresenter).
 */
public interface DMAutoSearchContract {

    interface Presenter extends ImpBasePresenter {

        void startSearch();

        void stopSearch();

        void delayedStartAndStopSearch();

        void initData();

        void onClickDevice(int position);

        void selectAll();

        void addAllDevice();

        void isHasSelected(boolean isHasSelected);

        void isSelectAll(boolean isSelectAll);
    }

    interface Model {
    }

    interface View extends ImpBaseView {

        void showToast(String msg);

        void updateSearchList(List<Host> hostList);

        void showDialog(List<HostAddState> hostAddStateList);

        /**
         * This overload ties the contract to DMDeviceAutoSearchActivity.InnerCallback; the list
         * overload takes a HostAddState for each host instead.
         */
        void showDialog(Host host, DMDeviceAutoSearchActivity.InnerCallback callback);

        void updateSelectState(String updateSelectState);

        void updateSelectStatus(boolean updateSelectStatus);

        void updateAllSelectStatus(boolean allSelectStatus);

        void stopAnimator();

        void setNoData(boolean isShow);

        void hideSearchStatusView();
    }
}
