package com.mobile.commonlibrary.common.thirdlogin;

/**
 * Settings of a third-party sign-in SDK: the app key registered with it.
 */
public class LoginItemModel {
    private String appKey;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
