/*
 * Declares the MVP pieces of the screen that applies new addresses to chosen devices: the
 * presenter takes the address fields, and the view shows toasts and returns to LAN search.
 */
package com.belrotor.changeip.contract;

import com.zalrevio.common.bean.DeviceNetConfig;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.ArrayList;

public interface DMChangeDeviceIPInfoContract {
    interface Model {
    }

    interface View extends ImpBaseView {
        void showToast(String message);
        void gotoLanAutoSearchView();
    }

    interface Presenter extends ImpBasePresenter {
        void onClickChangeIp(ArrayList<DeviceNetConfig> deviceNetConfigArrayList, String devStartIP, String devMask, String devGateWay, String devDNS);
    }
}
