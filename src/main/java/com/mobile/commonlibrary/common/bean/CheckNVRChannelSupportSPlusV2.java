/*
 * Pairs a Host with a boxed Boolean opened state.
 */
package com.mobile.commonlibrary.common.bean;

import com.mobile.tddatasdk.bean.Host;

public class CheckNVRChannelSupportSPlusV2 {
    private Host host;
    /**
     * Boxed, so it may be null as well as true or false. Unboxing a null into a boolean throws
     * NullPointerException.
     */
    private Boolean isOpened;

    public Host getHost() {
        return host;
    }

    public void setHost(Host host) {
        this.host = host;
    }

    public Boolean getOpened() {
        return isOpened;
    }

    public void setOpened(Boolean opened) {
        isOpened = opened;
    }
}
