package com.mobile.tdp2pprosdk.bean;

import java.io.Serializable;

/**
 * Body of an invokeService request sent to a P2P Pro device: the device, the service method, its
 * parameters (serialized with Gson), the request type and the channel.
 */
public class P2PProInvokeServiceParam implements Serializable {

    private String deviceSN;
    private String method;
    private Object params;
    private int type;
    private int channel;

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public Object getParams() {
        return params;
    }

    public void setParams(Object params) {
        this.params = params;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
