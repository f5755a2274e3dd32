/*
 * Serializable record that pairs one host with its offline push alarm switch and a light flag;
 * both flags default to false.
 */
package com.torreZa.hostalarmandmessage.bean;

import com.mobile.tddatasdk.bean.Host;

import java.io.Serializable;

/**
 * 离线推送报警使能开关的缓存数据
 */
public class PushEnableInfo implements Serializable {
    /**
     * Serializing an instance also serializes host, so a non-null Host must itself be
     * serializable.
     */
    private Host host;//主机
    private boolean pushEnable;       //离线推送报警使能开关
    private boolean light;            //离线推送报警灯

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
