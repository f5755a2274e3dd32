/*
 * Defines the fixed set of connection kinds the network utilities report, each pairing an integer
 * code with a short built-in label. When the label is empty, getDisplayName reads a localized
 * string resource instead, so the text shown for none, mobile and other comes from the app's
 * resources.
 */
package com.aliyun.aiot.lv.netdetect.utils.network;

import android.content.Context;
import android.text.TextUtils;

import com.aliyun.aiot.lv.netdetect.R;

/**
 * 网络类型枚举
 */
public enum NetworkType {

    /**
     * 无可用网络
     */
    TYPE_NONE(-1, ""),
    /**
     * 其他网络类型
     */
    TYPE_OTHER(0, ""),
    /**
     * WIFI网络类型
     */
    TYPE_WIFI(1, "Wi-Fi"),
    /**
     * 数据网络类型(未知网络移动数据)。
     * 我们尝试详细去判断数据网络类型 {@link #TYPE_3G} {@link #TYPE_4G}，然后没办法就统一标为未知的移动数据类型
     */
    TYPE_MOBILE(6, ""),
    /**
     * 2g
     */
    TYPE_2G(2, "2G"),
    /**
     * 3g
     */
    TYPE_3G(3, "3G"),
    /**
     * 4g
     */
    TYPE_4G(4, "4G"),
    /**
     * 5G
     */
    TYPE_5G(5, "5G")
    ;

    /**
     * Integer code, which is not the same as ordinal(): TYPE_MOBILE is declared before TYPE_2G yet
     * carries 6.
     */
    private final int value;
    /**
     * Built-in label, empty for TYPE_NONE, TYPE_OTHER and TYPE_MOBILE, which is what sends those
     * three to the resource lookup below.
     */
    private final String name;

    NetworkType(int value, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * 网络类型整形值
     *
     * @return -1-无网络，0-其他，1-Wi-Fi，2-2g，3-3g，4-4g，5-5g，6-移动数据
     */
    public int getValue() {
        return value;
    }

    /**
     * 网络名字，用来在界面上作为用户提示
     *
     * @return 如果缺省的名字为空的，那么会从应用资源中获取本地化的名字，
     * 比如 无网络、移动数据、其他
     */
    public String getDisplayName(Context context) {
        // Constants with a built-in label never touch resources; for example, TYPE_4G returns
        // "4G".
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        // Without a Context no resource can be read, so the empty label is returned.
        if (context == null) {
            return name;
        }
        if (TYPE_NONE == this) {
            return context.getString(R.string.lv_network_name_none);
        } else if (TYPE_MOBILE == this) {
            return context.getString(R.string.lv_network_name_mobile);
        } else if (TYPE_OTHER == this) {
            return context.getString(R.string.lv_network_name_other);
        } else {
            return name;
        }
    }
}
