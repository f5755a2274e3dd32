/*
 * Holds two push app keys as plain strings, each with a getter and setter and no checks; either
 * reads null until set.
 */
package com.mobile.commonlibrary.common.flavors.bean;

public class AppKeys {
    private String MTPushSgpAppKey;
    private String MTPushDeuAppKey;

    public String getMTPushSgpAppKey() {
        return MTPushSgpAppKey;
    }

    public void setMTPushSgpAppKey(String MTPushSgpAppKey) {
        this.MTPushSgpAppKey = MTPushSgpAppKey;
    }

    public String getMTPushDeuAppKey() {
        return MTPushDeuAppKey;
    }

    public void setMTPushDeuAppKey(String MTPushDeuAppKey) {
        this.MTPushDeuAppKey = MTPushDeuAppKey;
    }
}
