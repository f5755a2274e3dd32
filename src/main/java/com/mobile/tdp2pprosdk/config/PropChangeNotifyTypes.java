package com.mobile.tdp2pprosdk.config;

/**
 * 属性变化的通知类型
 */
public class PropChangeNotifyTypes {

    /**
     * Codes are not contiguous: 5 is unused. Match by constant, never by position or range.
     */
    public static final int TYPE_CHN_STATE = 0;      //---频道网络状态
    public static final int TYPE_CHN_OSD = 1;       //---频道OSD状态
    public static final int TYPE_BATTERY_LEVEL = 2;    //---电池状态
    public static final int TYPE_WIFI_SIGNAL = 3;   //---Wifi 信号
    public static final int TYPE_SIM_CARD = 4;   //---SIM 卡 信号
    public static final int TYPE_DEV_WORKSTATE = 6;   //---设备工作状态
    public static final int TYPE_DEVICE_MUTABLE_PROPERTY = 7;   //---设备可变的属性通知
    public static final int TYPE_DEV_ACTIVATE_STATE = 8;   //---设备激活状态

}
