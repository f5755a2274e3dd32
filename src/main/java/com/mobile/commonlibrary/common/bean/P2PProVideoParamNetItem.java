/*
 * Groups P2PProVideoParamInfoItem rows under an integer enable value and a string type. Fields are
 * public, the full constructor stores the given list reference, and toString prints each item
 * through its own toString.
 */
package com.mobile.commonlibrary.common.bean;

import java.util.List;

public class P2PProVideoParamNetItem {
    public int enable;
    public String type;
    public List<P2PProVideoParamInfoItem> info;

    public P2PProVideoParamNetItem() {
    }

    public P2PProVideoParamNetItem(int enable, String type, List<P2PProVideoParamInfoItem> info) {
        this.enable = enable;
        this.type = type;
        this.info = info;
    }

    @Override
    public String toString() {
        return "P2PProVideoParamNetItem{" +
                "enable=" + enable +
                ", type='" + type + '\'' +
                ", info=" + info +
                '}';
    }
}
