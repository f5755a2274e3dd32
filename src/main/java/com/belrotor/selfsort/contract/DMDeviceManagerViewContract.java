/*
 * Groups the View, Presenter and Model interfaces of the device and favorite sort screen. The
 * Presenter turns raw host or group lists into rows for one tab and stores the order of their ids
 * for that same tab.
 */
package com.belrotor.selfsort.contract;

import com.belrotor.selfsort.bean.DeviceManagerBean;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tddatasdk.bean.Host;

import java.util.ArrayList;
import java.util.List;

public class DMDeviceManagerViewContract {

    public interface View extends ImpBaseView {

    }

    public interface Presenter extends ImpBasePresenter {
        /**
         * deviceTab picks which of the two source lists becomes rows: 0 for hosts, 1 for favorite
         * groups.
         */
        ArrayList<DeviceManagerBean> getAllListData(int deviceTab, List<Host> devicesList, List<GroupInfo> favoritesList);
        void saveDeviceDataToLocal(int deviceTab, List<DeviceManagerBean> data);
    }

    public interface Model {

    }
}
