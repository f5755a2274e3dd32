package com.mobile.commonlibrary.business.zalreVio.bluetooth.callback;

/**
 * <pre>
 *     desc   : 设置设备域名的回调方法
 * </pre>
 */
public interface SetDeviceDomainListener {

    // 发送数据包的回调
    void onDataSent(boolean success);

}
