package com.zalrevio.bind.bean;

/**
 * A device bound to the Ali cloud, as ADMBindAliUtils stores it per user: its iotId (the key), the
 * product key and device name it was bound with, its product id and its channel count.
 */
public class ADMBindDeviceBean {

    private String iotId;
    private String pk;
    private String dn;
    private String productId;
    private int channelCount;

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getDn() {
        return dn;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }
}
