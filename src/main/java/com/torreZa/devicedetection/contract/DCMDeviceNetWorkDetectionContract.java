package com.torreZa.devicedetection.contract;

import com.torreZa.devicedetection.data.DCMNetworkBandwidthEntity;
import com.torreZa.devicedetection.data.DCMNetworkDelayEntity;
import com.torreZa.devicedetection.data.DCMNetworkMTUEntity;
import com.torreZa.devicedetection.data.DCMPortServiceEntity;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.ArrayList;

/**
 * Contract for the device network check screen, which runs four separate checks (connectivity,
 * MTU, bandwidth, delay).
 */
public interface DCMDeviceNetWorkDetectionContract {
    interface Presenter extends ImpBasePresenter{
    }

    interface Model{

    }

    interface View extends ImpBaseView{
        /**
         * Each callback gets a new list built from one SUCCESS reply for that check type only.
         */
        void deviceCheckResultConnectivity(ArrayList<DCMPortServiceEntity> list);
        void deviceCheckResultNetTaskMtu(ArrayList<DCMNetworkMTUEntity> list);
        void deviceCheckResultNetTaskBandwidth(ArrayList<DCMNetworkBandwidthEntity> list);
        void deviceCheckResultNetTaskDelay(ArrayList<DCMNetworkDelayEntity> list);
    }
}
