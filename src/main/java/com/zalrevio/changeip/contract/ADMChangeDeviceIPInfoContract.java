/*
 * Declares the MVP contract for the screen that applies new network settings to discovered
 * devices: the presenter takes the device list, addresses, device name and password, and the view
 * shows toasts and returns to LAN search.
 */
package com.zalrevio.changeip.contract;

import com.zalrevio.common.bean.DeviceNetConfig;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.ArrayList;

public interface ADMChangeDeviceIPInfoContract {

    interface Model {
    }

    interface View extends ImpBaseView {
        void gotoLanAutoSearchView();

        void showToast(String string);
    }

    interface Presenter extends ImpBasePresenter {

        void onClickChangeIp(ArrayList<DeviceNetConfig> deviceConfigList, String ip, String mask, String gateway, String dns, String deviceName, String deviceUserPwd);
    }

}
