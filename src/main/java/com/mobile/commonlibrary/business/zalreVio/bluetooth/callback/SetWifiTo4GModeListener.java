package com.mobile.commonlibrary.business.zalreVio.bluetooth.callback;

/**
 * <pre>
 *     desc   : 设置wifi切换为4G的回调方法
 * </pre>
 */
public interface SetWifiTo4GModeListener {

    // 发送数据包的回调
    void onDataSent(boolean success);

}
