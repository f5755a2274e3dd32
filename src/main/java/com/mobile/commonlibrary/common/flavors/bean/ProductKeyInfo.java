package com.mobile.commonlibrary.common.flavors.bean;

/**
 * A device model of the Ali IoT cloud named by the app configuration (device name, product key); checked marks the one picked.
 */
public class ProductKeyInfo {
    private String deviceName;
    private String productKey;
    private boolean checked;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
