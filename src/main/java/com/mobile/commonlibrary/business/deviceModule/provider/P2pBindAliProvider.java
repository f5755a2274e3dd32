/*
 * ARouter service contract for binding devices by scanning: hosts are marked for a bind attempt or
 * for adjustment, bind and fail lists can be cleared, and the try-bind thread can be stopped.
 */
package com.mobile.commonlibrary.business.deviceModule.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mobile.commonlibrary.common.callback.ManualBindSubDeviceCallBack;
import com.mobile.tddatasdk.bean.Host;

/**
 * @Describe:云存储设备扫码绑定接口
 */
public interface P2pBindAliProvider extends IProvider {

    /**
     * 清除该线程
     */
    void stopTryBindThread();

    /**
     * 是否在绑定P2P列表中
     * @param mHost
     * @return
     */
    boolean isNeedToTryBindDevice(Host mHost);

    void setNeedAdjustHost(Host mHost);


    void setNeedTryBindHost(Host mHost, boolean isNeedTry);

    /**
     * Returns void, so the outcome of the manual sub-device bind is reported only through
     * ManualBindSubDeviceCallBack; isTry is passed as an int, not a boolean.
     */
    void startManualBindSubDevice(Host mHost, int isTry, final ManualBindSubDeviceCallBack callBack);

    void clearBindAndFailDevices();

    /**
     * 该主机或对应NVR通道是否在调整中
     * @param mHost
     * @return
     */
    boolean isNeedAdjustingChannel(Host mHost);


}
