/*
 * Event object for a bus: a string key, taken from the constants below, plus an optional payload
 * of any type. Senders build one with a key and optional data, and receivers pick their handling
 * by comparing getKey with these constants.
 */
package com.mobile.commonlibrary.common.utils;

public class BusTags<T> {
    public static final String LOGOUT = "logout";

    /* 刷新分享权限 */
    public static final String REFRESH_SHARE = "REFRESH_SHARE";

    /**
     * 改密码
     */
    public static final String REFRESH_CHANGE_PASS = "REFRESH_CHANGE_PASS";

    /**
     * host
     */
    public static final String REFRESH_HOST_ = "REFRESH_HOST";
    /**
     * The constant names differ from their values in places. REFRESH_HOST_ holds "REFRESH_HOST",
     * and REFRESH_SHARE_PERMISSION holds "SHARE_PERMISSION". Matching is done on the value.
     */
    public static final String REFRESH_HOST_STICKY = "REFRESH_HOST_STICKY";

    /**
     * 单个host
     */
    public static final String REFRESH_SINGLE_HOST_ = "REFRESH_SINGLE_HOST_";

    /**
     * 订单
     */
    public static final String REFRESH_ORDER_DETAIL = "REFRESH_ORDER_DETAIL";

    /**
     * 刷新云存储服务
     */
    public static final String REFRESH_CLOUD = "REFRESH_CLOUD";
    /**
     * 通道刷新
     */
    public static final String REFRESH_CHANNELS_STICKY = "REFRESH_CHANNELS_STICKY";
    /**
     * 报警订阅刷新
     */
    public static final String REFRESH_ALARM_PUSH_ENABLE = "REFRESH_ALARM_PUSH_ENABLE";

    public static final String REFRESH_PAY_LOGIN = "REFRESH_PAY_LOGIN";
    public static final String REFRESH_SHARE_PERMISSION = "SHARE_PERMISSION";

    /**
     * Both fields stay settable after construction, so a handler can reuse or relabel an event.
     */
    private String key;
    private T data;

    /**
     * Leaves data null, for events whose key alone carries the meaning.
     */
    public BusTags(String key) {
        this.key = key;
    }

    public BusTags(String key, T data) {
        this.key = key;
        this.data = data;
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

    @Override
    public String toString() {
        // Includes the payload's own toString output, and prints "null" when no data was given.
        return "BusTags{" +
                "key='" + key + '\'' +
                ", data=" + data +
                '}';
    }
}
