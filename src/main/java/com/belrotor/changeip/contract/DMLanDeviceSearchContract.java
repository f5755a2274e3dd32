/*
 * Declares the MVP pieces of the LAN device search screen. The presenter starts and stops the
 * search, toggles single and all selections, and hands off to the change-IP screen. The view is
 * told to redraw the list, selection marks, empty state and search animation.
 */
package com.belrotor.changeip.contract;

import com.zalrevio.common.bean.DeviceNetConfig;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.List;

public interface DMLanDeviceSearchContract {
    interface Model {}
    interface View extends ImpBaseView {

        void showToast(String message);

        void stopAnimator();

        void updateSearchList(List<DeviceNetConfig> hosts);

        void updateSelectState(String s);

        void updateSelectStatus(boolean isSelect);

        /**
         * 修改本IP界面 完成本界面
         */
        void finishSelf();

        void updateAllSelectStatus(boolean isSelect);
        void setNoData(boolean noData);
        void hideSearchStatusView();
    }

    interface Presenter extends ImpBasePresenter {

        void startSearch();

        void stopSearch();

        void onClickDevice(int poistion);

        void selectAll();

        void onClickChangeIp();

        void isHasSelected(boolean isSelect);

        void isSelectAll(boolean isSelectAll);

        /**
         * Schedules a later start and stop of the search instead of running it at once; the
         * presenter's handler sets the timing.
         */
        void delayedStartAndStopSearch();

        void initData();
    }
}
