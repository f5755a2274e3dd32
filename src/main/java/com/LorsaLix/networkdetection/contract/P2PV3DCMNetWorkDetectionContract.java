/*
 * Sets out how the network-check screen and its presenter talk to each other. The presenter asks
 * the device whether MTU setting is enabled for a channel on a host. The view then gets results
 * back through its callbacks: the local phone information, the ping delays, the T server and login
 * state, and the MTU enable flag.
 */
package com.LorsaLix.networkdetection.contract;

import com.LorsaLix.networkdetection.bin.P2PV3DCMNetWorkDetectionEntity;
import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Host;

/**
 * DES:网络检测界面
 */

public interface P2PV3DCMNetWorkDetectionContract {
    interface Model {

    }

    interface View extends ImpBaseView {
        void refreshServerT(P2PV3DCMNetWorkDetectionEntity deviceDetailInfo);

        void localInformation(P2PV3DCMNetWorkDetectionEntity deviceDetailInfo);

        void localDelayPing(String delayPing);

        void localDelayPingT(String delayPingT);

        /**
         * Called with the result of getNetworkMTUIsEnable.
         */
        void refreshNetworkMTUDisplay(CGICommonEnableBean cgiCommonEnableBean);

        void loginTState(String state);

    }

    interface Presenter extends ImpBasePresenter{

        void getNetworkMTUIsEnable(int nChannel, Host host);
    }

}
