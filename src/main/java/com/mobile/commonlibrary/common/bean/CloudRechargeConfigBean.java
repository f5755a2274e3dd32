package com.mobile.commonlibrary.common.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The 4G recharge tip address: a base url and, per language ("cn" or "00" for the rest), the page names such as "4g_recharge_tip".
 */
public class CloudRechargeConfigBean {
    private String url;
    private Map<String, String> cn;
    @SerializedName("00")
    private Map<String, String> zero;

    public String getUrl() {
        return url;
    }

    public Map<String, String> getCn() {
        return cn;
    }

    public Map<String, String> getZero() {
        return zero;
    }
}
