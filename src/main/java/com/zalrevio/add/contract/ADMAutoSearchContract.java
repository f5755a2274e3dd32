/*
 * Declares the MVP contract for the automatic device search screen. The Presenter starts, stops
 * and delays searches, tracks which found hosts are selected and adds them. The View shows the
 * result list, the selection state, an empty-list state and dialogs for either one host or a batch
 * of add results.
 */
package com.zalrevio.add.contract;

import com.zalrevio.add.bean.HostAddState;
import com.zalrevio.add.view.ADMDeviceAutoSearchActivity;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Host;

import java.util.ArrayList;
import java.util.List;

public interface ADMAutoSearchContract {
    interface Presenter extends ImpBasePresenter {

        void delayedStartAndStopSearch();
        void addAllDevice();
        void startSearch();
        void stopSearch();

        boolean isAddDevice();

        void isSelectAll(boolean selectAll);

        void isHasSelected(boolean anyCheck);

        void selectAll();

        void onClickDevice(int position);

        void initData();
    }

    interface Model {
    }

    interface View extends ImpBaseView {

        void updateAllSelectStatus(boolean hasSelected);

        void setNoData(boolean isEmpty);

        void updateSelectState(String state);

        void updateSelectStatus(boolean hasSelected);

        void stopAnimator();

        void showToast(String str);

        void updateSearchList(ArrayList<Host> searchListTemp);

        /**
         * Overloaded with the list form below; this one takes a single host plus the activity's
         * InnerCallback.
         */
        void showDialog(Host host, ADMDeviceAutoSearchActivity.InnerCallback innerCallback);
        void showDialog(List<HostAddState> list);
        void hideSearchStatusView();
    }
}
