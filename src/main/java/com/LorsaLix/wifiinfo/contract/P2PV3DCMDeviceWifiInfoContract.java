package com.LorsaLix.wifiinfo.contract;

import com.LorsaLix.utils.P2PV3DCMWakeManager;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;

/**
 * 设备获取Wifi配置协议
 * 设备NVR wifi配置协议
 * 设备Wifi信号强度协议
 */
public class P2PV3DCMDeviceWifiInfoContract {
    /**
     * =============================
     * MVP协议
     * =============================
     */
    public interface View extends ImpBaseView {

        /**
         * 用户点击头部返回按钮
         */
        void onClickBack();

        /**
         * 获取dialog
         *
         * @return
         */
        LoadingDialog getLoadingDialog();

        /**
         * 获取wifi信息
         *
         * @param ssid          无线网络名称
         * @param password      无线网络密码
         * @param encryption    加密方式
         * @param channelStatus 无线信道状态
         * @param isDhcp        是否自动获取IP地址
         */
        void onGetWifiInfo(String ssid, String password, String encryption, String channelStatus, String isDhcp);

        /**
         * 弹出toast
         *
         * @param toast
         */
        void showToast(String toast);

        /**
         * 获取wifi信号强度
         *
         * @param level
         * @param desc
         */
        void onDeviceWifiRssi(String level, String desc);
    }

    /**
     * Each request returns without notice when the view is detached, the id is empty or no device
     * matches it. getWifiInfo and getNvrWifiInfoEnable both report through View.onGetWifiInfo.
     * getDeviceWifiRssiAbility goes on to getDeviceWifiRssiInfoCallBack only when the ability is
     * enabled.
     */
    public interface Presenter extends ImpBasePresenter {

        /**
         * 获取Wifi信息
         *
         * @param strProductId
         * @param channelId
         */
        void getWifiInfo(final String strProductId, final int channelId);

        /**
         * 获取NVR wifi配置信息
         *
         * @param strProductId
         * @param channelId
         */
        void getNvrWifiInfoEnable(final String strProductId, final int channelId);

        /**
         * 获取Wifi信号强度 能力级
         *
         * @param strProductId
         * @param channelId
         */
        void getDeviceWifiRssiAbility(final String strProductId, final int channelId);

        /**
         * 获取Wifi信号强度 信息
         *
         * @param strProductId
         * @param channelId
         */
        void getDeviceWifiRssiInfoCallBack(final String strProductId, final int channelId);

        /**
         * 是否唤醒设备
         *
         * @param strProductId
         * @return
         */
        boolean isNeedCheckWake(final String strProductId);

        /**
         * 唤醒设备
         *
         * @param deviceId 设备id
         * @param callback 唤醒回调
         */
        void wakeDevice(final String deviceId, final P2PV3DCMWakeManager.WakeCallback callback);
    }

    /**
     * No model operations are declared. The presenter sends device requests to the SDK itself.
     */
    public interface Model {
    }
}
