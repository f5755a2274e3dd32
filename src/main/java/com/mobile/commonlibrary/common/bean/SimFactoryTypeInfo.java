/*
 * Pairs a SIM factory type with its recharge URL, and is Serializable. @SerializedName binds the
 * JSON keys "type" and "url" to the longer field names.
 */
package com.mobile.commonlibrary.common.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SimFactoryTypeInfo implements Serializable {

    /**
     * Renaming this field leaves the JSON key unchanged, but changing the annotation breaks
     * parsing of existing "type" data.
     */
    @SerializedName("type")
    private int simFactoryType;

    @SerializedName("url")
    private String simRechargeUrl;

    public int getSimFactoryType() {
        return this.simFactoryType;
    }

    public void setSimFactoryType(int simFactoryType) {
        this.simFactoryType = simFactoryType;
    }

    public String getSimRechargeUrl() {
        return this.simRechargeUrl;
    }

    public void setSimRechargeUrl(String simRechargeUrl) {
        this.simRechargeUrl = simRechargeUrl;
    }

    @Override
    public String toString() {
        return "SimFactoryTypeInfo{" +
                "simFactoryType=" + simFactoryType +
                ", simRechargeUrl='" + simRechargeUrl + '\'' +
                '}';
    }
}
