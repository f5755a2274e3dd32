package com.mobile.basesdk.bean;

/**
 * 文件描述：WIFI状态
 */
public class WifiState {

    private int iWifiState; //wifi状态 0不支持wifi，1 AP模式 2：信号未连接或连接信号质量差 3：连接正常

    /**
     * An unset object returns 0, the same as the no-wifi state.
     */
    public int getiWifiState() {
        return iWifiState;
    }

    public void setiWifiState(int iWifiState) {
        this.iWifiState = iWifiState;
    }
}
