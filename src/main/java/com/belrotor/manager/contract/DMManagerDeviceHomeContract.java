/*
 * MVP contract for the device list home page; its view and model interfaces declare nothing, and
 * its presenter adds only devSortByType.
 */
package com.belrotor.manager.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

/**
 * description ：设备列表功能主页面
 */
public interface DMManagerDeviceHomeContract {

    public interface DMManagerDeviceHomeView extends ImpBaseView {

    }

    public interface DMManagerDeviceHomePresenter extends ImpBasePresenter {

        void devSortByType(int type);

    }

    public interface DMManagerDeviceHomeModel {

    }
}
