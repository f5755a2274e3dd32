/*
 * Sets out how the MTU edit screen talks to its presenter: the presenter sends an MTU value for
 * one channel on a host, and the view is told whether it worked or is sent a message.
 */
package com.LorsaLix.networkdetection.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Host;

public interface P2PV3DCMNetWorkMTUModifyContract {

    interface View extends ImpBaseView{
        void showMessage(String msg);

        void modifyResult(boolean isSuccess);
    }

    interface Presenter extends ImpBasePresenter{
        // 设置网络MTU参数
        void setNetworkMTUParams(int nChannel, int mtu, Host host);
    }
}
