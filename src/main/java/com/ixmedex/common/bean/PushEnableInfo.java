/*
 * Serializable holder that ties a Host to two flags, pushEnable and light, which stay false until
 * set.
 */
package com.ixmedex.common.bean;

import com.mobile.tddatasdk.bean.Host;

import java.io.Serializable;

public class PushEnableInfo implements Serializable {
    /**
     * Serializing this object with Java serialization needs host to be null or itself
     * Serializable; otherwise writeObject throws NotSerializableException.
     */
    private Host host;
    private boolean pushEnable;
    private boolean light;

    public Host getHost() {
        return host;
    }

    public void setHost(Host host) {
        this.host = host;
    }

    public boolean isPushEnable() {
        return pushEnable;
    }

    public void setPushEnable(boolean pushEnable) {
        this.pushEnable = pushEnable;
    }

    public boolean isLight() {
        return light;
    }

    public void setLight(boolean light) {
        this.light = light;
    }
}
