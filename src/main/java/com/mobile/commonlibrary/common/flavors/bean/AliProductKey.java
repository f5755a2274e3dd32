/*
 * Plain holder for one product key entry, read and written only through getters and setters;
 * AliPKConfigInfo filters these entries by authConfig.
 */
package com.mobile.commonlibrary.common.flavors.bean;

/**
 * isSupport and authConfig start at 0 and the strings at null until their setters run, so an unset
 * authConfig matches a setting entry of 0.
 */
public class AliProductKey {
    private String productKey;
    private String subProductKey;
    private String deviceType;
    private int isSupport;
    private String capiton;
    private String productType;
    /**
     * Compared as String.valueOf(authConfig), so 3 matches the setting text 3 but not 03 or 3.0.
     */
    private int authConfig;


    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getSubProductKey() {
        return subProductKey;
    }

    public void setSubProductKey(String subProductKey) {
        this.subProductKey = subProductKey;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(int isSupport) {
        this.isSupport = isSupport;
    }

    public String getCapiton() {
        return capiton;
    }

    public void setCapiton(String capiton) {
        this.capiton = capiton;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public int getAuthConfig() {
        return authConfig;
    }

    public void setAuthConfig(int authConfig) {
        this.authConfig = authConfig;
    }

    /**
     * Builds a one-line description of the fields, quoting authConfig like the string fields.
     */
    @Override
    public String toString() {
        return "AliProductKey{" +
                "productKey='" + productKey + '\'' +
                ", subProductKey='" + subProductKey + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", isSupport=" + isSupport +
                ", capiton='" + capiton + '\'' +
                ", authConfig='" + authConfig + '\'' +
                '}';
    }
}
