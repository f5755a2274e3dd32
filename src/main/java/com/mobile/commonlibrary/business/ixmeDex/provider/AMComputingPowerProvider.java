/*
 * ARouter provider with a single query, checkIsSupportDirectOpen, that answers through
 * ComputingPowerCallback.
 */
package com.mobile.commonlibrary.business.ixmeDex.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mobile.easysdk.sdk.TDEasyDevice;

/**
 * <p/>
 * Description: 向部分设备查询是否支持算力
 * <p/>
 */
public interface AMComputingPowerProvider extends IProvider {
    void checkIsSupportDirectOpen(int tag, TDEasyDevice device, int channelNum, ComputingPowerCallback computingPowerCallback);

    /**
     * Two outcomes: isSupport passes a boolean answer, while onDeviceNotSupport carries no value.
     */
    interface ComputingPowerCallback{
        void isSupport(boolean isSupport);
        void onDeviceNotSupport();
    }
}
