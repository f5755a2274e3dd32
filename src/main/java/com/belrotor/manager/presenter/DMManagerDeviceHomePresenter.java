/*
 * Placeholder home page presenter: sorting requests and detach do nothing.
 */
package com.belrotor.manager.presenter;

import com.belrotor.manager.contract.DMManagerDeviceHomeContract;

/**
 * description ：设备列表功能主页面
 */
public class DMManagerDeviceHomePresenter implements DMManagerDeviceHomeContract.DMManagerDeviceHomePresenter {

    public DMManagerDeviceHomePresenter() {

    }

    @Override
    public boolean isViewAttach() {
        // Always false, even right after construction, so it never reports an attached view.
        return false;
    }

    @Override
    public void onDetach() {

    }

    @Override
    public void devSortByType(int type) {

    }
}
