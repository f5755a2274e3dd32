/*
 * Plain holder of one pay channel's settings, with no checks on any field.
 */
package com.dranonix.paysdk.bean;

/**
 * A pay channel to set up: its type (SDKEnum.PAY_TYPE value), name and app credentials.
 */
public class PayItemModel {

    private String name;
    /**
     * Holds the int value of an SDKEnum.PAY_TYPE constant; the default 0 matches none of 1, 2, 4,
     * 5 or 7.
     */
    private int payType;
    private String appKey;
    private String appSecret;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }
}
