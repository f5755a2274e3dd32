package com.mobile.commonlibrary.common.wechat;

/**
 * Settings of the WeChat share SDK: the app key registered with it.
 */
public class ShareInfoModel {
    private String appKey;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
