/*
 * Declares the MVP contract for LAN device discovery. The view draws the found list, the
 * select-all and per-device selection state, the empty result and the search animation and status.
 * The presenter starts and stops searching, toggles selections and passes the selected devices on
 * to the IP-change step.
 */
package com.zalrevio.changeip.contract;

import com.zalrevio.common.bean.DeviceNetConfig;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.List;

/**
 * 局域网搜索契约类
 */
public interface ADMLanDeviceSearchContract {

    interface View extends ImpBaseView {

        void updateSearchList(List<DeviceNetConfig> deviceNetConfigList, boolean isSelectAll);

        void setNoData(boolean flag);

        void stopAnimator();

        void hideSearchStatusView();

        void updateAllSelectStatus(boolean isSelectAll);

        void updateSelectStatus(boolean hasSelect);

        void finishSelf();

        void showToast(String msg);

        void updateSelectState(String searchMode);
    }

    interface Presenter extends ImpBasePresenter {

        void startSearch();

        void stopSearch();

        void onClickDevice(int position);

        void selectAll();

        void onClickChangeIp();

        void isHasSelected(boolean hasSelect);

        void isSelectAll(boolean isSelectAll);

        /**
         * Schedules a search start and a later stop instead of running them at once.
         */
        void delayedStartAndStopSearch();

        void initData();
    }

    interface Model {


    }


}
