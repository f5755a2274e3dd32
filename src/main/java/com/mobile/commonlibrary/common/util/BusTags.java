/*
 * Generic event carrier that pairs a string key with an optional payload of type T. The static
 * constants are the key strings it is created with. The first constructor leaves data null, so
 * receivers of key-only events must allow a null getData().
 */
package com.mobile.commonlibrary.common.util;

public class BusTags<T> {

    private String key;
    private T data;

    public BusTags(String tick) {
        this.key = tick;
    }

    public BusTags(String tick, T data) {
        this.key = tick;
        this.data = data;
    }

    @Override
    public String toString() {
        return "BusTags{" +
                "key='" + key + '\'' +
                ", data=" + data +
                '}';
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public static final String LOGOUT = "logout";
    public static final String REFRESH_ALARM_PUSH_ENABLE = "REFRESH_ALARM_PUSH_ENABLE";
    public static final String REFRESH_CHANGE_PASS = "REFRESH_CHANGE_PASS";
    /**
     * The value is "REFRESH_HOST" without the trailing underscore that the field name carries,
     * whereas REFRESH_SINGLE_HOST_ keeps the underscore in its value.
     */
    public static final String REFRESH_HOST_ = "REFRESH_HOST";
    public static final String REFRESH_SINGLE_HOST_ = "REFRESH_SINGLE_HOST_";
    /**
     * Posted when a device refresh should also refresh the order detail screen.
     */
    public static final String REFRESH_ORDER_DETAIL = "REFRESH_ORDER_DETAIL";  //刷新设备导致订单详情刷新
    public static final String REFRESH_HOST_STICKY = "REFRESH_HOST_STICKY";
    public static final String REFRESH_CHANNELS_STICKY = "REFRESH_CHANNELS_STICKY";
    public static final String REFRESH_CLOUD = "REFRESH_CLOUD";
    public static final String REFRESH_SHARE = "REFRESH_SHARE";  //添加/删除成员后刷新分享记录
    public static final String REFRESH_SHARE_PERMISSION = "SHARE_PERMISSION";  //修改权限时，刷新通道权限
    public static final String REFRESH_PAY_LOGIN = "REFRESH_PAY_LOGIN";  //支付界面需要的刷新

}
