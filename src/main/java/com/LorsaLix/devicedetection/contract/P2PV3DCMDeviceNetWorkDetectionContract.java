/*
 * Declares the MVP contract for the device network detection screen. The view receives four result
 * lists, one each for port connectivity, MTU, bandwidth and delay, and each list's entity type
 * matches one of the list adapters. Model and Presenter add nothing beyond their base types.
 */
package com.LorsaLix.devicedetection.contract;

import com.LorsaLix.devicedetection.data.P2PV3DCMNetworkBandwidthEntity;
import com.LorsaLix.devicedetection.data.P2PV3DCMNetworkDelayEntity;
import com.LorsaLix.devicedetection.data.P2PV3DCMNetworkMTUEntity;
import com.LorsaLix.devicedetection.data.P2PV3DCMPortServiceEntity;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.ArrayList;

/**
 * 类说明：设备网络检测合同类
 */

public interface P2PV3DCMDeviceNetWorkDetectionContract {
    interface View extends ImpBaseView {
        void deviceCheckResultConnectivity(ArrayList<P2PV3DCMPortServiceEntity> p2PV3DCMPortServiceEntityList);
        void deviceCheckResultNetTaskMtu(ArrayList<P2PV3DCMNetworkMTUEntity> p2PV3DCMNetworkMTUEntityList);
        void deviceCheckResultNetTaskBandwidth(ArrayList<P2PV3DCMNetworkBandwidthEntity> p2PV3DCMNetworkBandwidthEntityList);
        void deviceCheckResultNetTaskDelay(ArrayList<P2PV3DCMNetworkDelayEntity> p2PV3DCMNetworkDelayEntityList) ;
    }

    /**
     * Declares no methods, so any class can implement it without providing anything.
     */
    interface Model {

    }

    interface Presenter extends ImpBasePresenter {

    }
}
