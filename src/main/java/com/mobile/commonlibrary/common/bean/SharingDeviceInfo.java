/*
 * Carries a shared device's host id, caption and sharing flag. Every field is marked @Expose for
 * both directions, so a Gson instance that requires the annotation still reads and writes all
 * three.
 */
package com.mobile.commonlibrary.common.bean;

import com.google.gson.annotations.Expose;

public class SharingDeviceInfo {

    @Expose(serialize = true, deserialize = true)
    private String hostId;

    @Expose(serialize = true, deserialize = true)
    private String strCaption;

    /**
     * Gson uses the field name isShareIng as the JSON key, while the accessor pair
     * isShareIng/setShareIng gives a bean property named shareIng.
     */
    @Expose(serialize = true, deserialize = true)
    private boolean isShareIng;

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public String getStrCaption() {
        return strCaption;
    }

    public void setStrCaption(String strCaption) {
        this.strCaption = strCaption;
    }

    public boolean isShareIng() {
        return isShareIng;
    }

    public void setShareIng(boolean shareIng) {
        isShareIng = shareIng;
    }

    @Override
    public String toString() {
        return "SharingDeviceInfo{" +
                "hostId='" + hostId + '\'' +
                ", strCaption='" + strCaption + '\'' +
                ", isShareIng=" + isShareIng +
                '}';
    }
}
