/*
 * Holds one system configuration flag, onlySupportHttp, which stays false until it is set.
 */
package com.mobile.commonlibrary.common.bean;

public class SysConfigInfo {

    private boolean onlySupportHttp;

    public boolean isOnlySupportHttp() {
        return onlySupportHttp;
    }

    public void setOnlySupportHttp(boolean onlySupportHttp) {
        this.onlySupportHttp = onlySupportHttp;
    }
}
