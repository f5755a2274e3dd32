/*
 * Declares the view and presenter pair for the host search page. The presenter discovers hosts and
 * pushes the growing list to the view, then either opens activation for a tapped host or hands
 * back the hosts marked selected.
 */
package com.zalrevio.activation.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Host;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备扫描列表，设备点击跳转
 */
public interface ADMDeviceActivationSearchContract {
    interface View extends ImpBaseView{

        void showNoData(boolean isShow);

        void updateSearchList(List<Host> hostList, int type);

        void stopAnimator();

        void gotoActivationView(Host host);

        void showToast(String msg);

    }

    interface Presenter extends ImpBasePresenter{

        void stopSearch();

        void onItemClick(int position);

        void loadData();

        ArrayList<Host> getSelectedHostList();
    }

    interface Model{
    }
}
