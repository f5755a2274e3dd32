package com.belrotor.common;

/**
 * Shared UI constants: aspect-ratio strings for layouts, integer codes for device sort order and
 * device view status, and a log tag for the device module.
 */
public class DMUIMacro {

    public static final String DIMENSION_RATIO_NORMAL = "16:9";
    /**
     * Same width as the normal ratio with twice the height (18 = 2 × 9), fitting two 16:9 areas
     * stacked vertically.
     */
    public static final String DIMENSION_RATIO_UP_DOWN = "16:18";


    /**
     * Sort codes run 0 to 2 and status codes run 0 to 4 as separate groups, so one number means
     * different things in each group.
     */
    public static final int VIEW_DEV_SORT_ADD_TIME = 0;                 //按照添加时间排列
    public static final int VIEW_DEV_SORT_USE_COUNTS = 1;               //按照使用频率排列
    public static final int VIEW_DEV_SORT_DEV_NAME = 2;                 //按照设备名排列

    public static final int VIEW_DEV_STATUS_CONNECT = 0;                //连接
    public static final int VIEW_DEV_STATUS_READY_TO_PLAY = 1;          //可播放
    public static final int VIEW_DEV_STATUS_DISCONNECT = 2;             //断开
    public static final int VIEW_DEV_STATUS_WIFI_AP = 3;                //AP配网
    public static final int VIEW_DEV_STATUS_NO_ACTIVE = 4;              //未激活


    public static final String TAG_DEVICE_MODULE = "【BCLI-DeviceModule】";

}
