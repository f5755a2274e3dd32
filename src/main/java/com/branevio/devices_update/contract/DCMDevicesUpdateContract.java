/*
 * Declares the calls between the device upgrade list screen and its presenter: the view redraws
 * the channel list, the select-all button state, the running task info and a red dot, and the
 * presenter handles selection, confirm, retry and cancel requests and task state updates.
 */
package com.branevio.devices_update.contract;

import com.branevio.devices_update.bean.UpgradeChannelListBean;
import com.branevio.devices_update.bean.UpgradeTaskInfo;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public interface DCMDevicesUpdateContract {
    interface View extends ImpBaseView {
        void showList();
        /**
         * Judging by the names, this sets the button tag without the wider refresh that
         * setSelectAllBtnTag performs.
         */
        void setSelectAllBtnTagOnly(int tag);
        void setSelectAllBtnTag(int tag);
        void updateLoadingTaskInfo(boolean needUpdate, ArrayList<UpgradeTaskInfo> updateTasks);
        void setRedDot(int res);
    }

    interface Model {
    }

    interface Presenter extends ImpBasePresenter {
        void onConfirmUpdate();

        void initChannelList(String currentDeviceId);

        void retryTaskInfo(UpgradeTaskInfo info);

        boolean checkUpdateBtnClickable();

        /**
         * Marked as an EventBus subscriber so upgrade task state changes arrive on the main
         * thread.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        void dealTaskStateUpdateInfo(UpgradeTaskInfo data);


        boolean checkChannelUpgrade(String deviceId, int channelNumber);

        void cancelTaskInfo(UpgradeChannelListBean listBean);

        void selectAll(boolean selectAll);
    }

}
