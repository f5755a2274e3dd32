package com.LorsaLix.simmanage.contract;

import com.mobile.basesdk.bean.DeviceSIMCardInfo;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.ArrayList;

/**
 * Contract for the SIM management screen, grouping the presenter, view and model interfaces.
 */
public interface P2PV3DCMSIMManageContract {
    interface P2PV3DCMSIMManagePresenter extends ImpBasePresenter {

        /**
         * 获取设备对象
         * @param strId 设备id
         */
        void getEasyDevice(String strId);

        /**
         * 获取SIM卡信息
         * @param channel
         */
        void getDeviceSimInfo(int channel);

        /**
         * 切换
         * @param channel
         * @param item
         */
        void switchSim(int channel, DeviceSIMCardInfo item);
    }


    interface P2PV3DCMSIMManageView extends ImpBaseView {

        /**
         * The activity ignores empty or null messages, so no toast is shown for them.
         */
        void showToastMsg(String msg);

        /**
         * 设置SIM卡信息列表
         * @param simCardInfos
         * @param lifetime
         * @param simFactoryType
         * @param simPackageType
         * @param isSupportSwitch
         */
        void refreshSIMInfo(ArrayList<DeviceSIMCardInfo> simCardInfos, int lifetime, int simFactoryType, int simPackageType, boolean isSupportSwitch);

        //刷新失败
        void refreshError();

        /**
         * 切换SIM卡成功
         */
        void setWitchSimSuccess();

    }

    /**
     * This model has no methods, so the presenter talks to the device object directly.
     */
    interface P2PV3DCMSIMManageModel {

    }

}
