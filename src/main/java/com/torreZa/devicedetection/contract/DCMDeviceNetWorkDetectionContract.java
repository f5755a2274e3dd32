/*
 * Declares the MVP contract for the device network detection screen. The Presenter and Model
 * interfaces add nothing to their base types. The View gets one callback per diagnostic kind, each
 * receiving the parsed result list for connectivity ports, MTU, bandwidth or delay.
 */
package com.torreZa.devicedetection.contract;

import com.LorsaLix.devicedetection.data.P2PV3DCMNetworkBandwidthEntity;
import com.LorsaLix.devicedetection.data.P2PV3DCMNetworkDelayEntity;
import com.LorsaLix.devicedetection.data.P2PV3DCMNetworkMTUEntity;
import com.LorsaLix.devicedetection.data.P2PV3DCMPortServiceEntity;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.ArrayList;

public interface DCMDeviceNetWorkDetectionContract {
    interface Presenter extends ImpBasePresenter{
    }

    interface Model{

    }

    interface View extends ImpBaseView{
        void deviceCheckResultConnectivity(ArrayList<P2PV3DCMPortServiceEntity> list);
        void deviceCheckResultNetTaskMtu(ArrayList<P2PV3DCMNetworkMTUEntity> list);
        void deviceCheckResultNetTaskBandwidth(ArrayList<P2PV3DCMNetworkBandwidthEntity> list);
        void deviceCheckResultNetTaskDelay(ArrayList<P2PV3DCMNetworkDelayEntity> list);
    }
}
