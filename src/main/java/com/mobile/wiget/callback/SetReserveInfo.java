/*
 * Carries the mac, reserve info and reserve type for the set-reserve-info command;
 * NetAdminController fills it after a successful activation and passes it to
 * NetAdmin_SetDevConfig.
 */
package com.mobile.wiget.callback;

public class SetReserveInfo {
    // 设备mac
    private String mac;
    // 用户保留信息
    private String reserveInfo;
    // 用户保留信息类型
    private int reserveType;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getReserveInfo() {
        return reserveInfo;
    }

    public void setReserveInfo(String reserveInfo) {
        this.reserveInfo = reserveInfo;
    }

    public int getReserveType() {
        return reserveType;
    }

    public void setReserveType(int reserveType) {
        this.reserveType = reserveType;
    }
}
