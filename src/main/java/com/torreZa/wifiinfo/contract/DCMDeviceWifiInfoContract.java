package com.torreZa.wifiinfo.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

/**
 * desc   : 获取wifi信息契约类
 */
public class DCMDeviceWifiInfoContract {

    /*
     * 视图层
     */
    public interface View extends ImpBaseView {

        // 获取wifi信息结果
        void onGetWifiInfo(String ssid, String authentication , String encryption,
                                   String key, String isCommon);

        // 提示信息
        void showToast(String content);

        // 获取wifi信号强度结果
        void onDeviceWifiRssi(String ucWifiRssi,String strAPMac);
    }

    /*
     * 呈现层
     */
    public interface Presenter extends ImpBasePresenter {
        // 获取wifi信息
        void getWifiInfo(String strProductId, int channelNum);
        //获取NVR wifi信息
        void getNvrWifiInfoEnable(String strProductId, int channelNum);
        //获取设备wifi信号强度功能支持情况
        void getDeviceWifiRssiAbility(String strProductId, int channelNum);
        //获取设备wifi信号强度
        void getDeviceWifiRssiInfoCallBack(String strProductId, int channelNum);
    }

    /*
     * 数据层
     */
    public interface Model {
    }

}
