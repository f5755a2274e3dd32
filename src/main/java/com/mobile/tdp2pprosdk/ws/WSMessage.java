package com.mobile.tdp2pprosdk.ws;

import java.io.Serializable;

/**
 * One message on the NAT server's web socket: the method (topic) and its parameter object.
 */
public class WSMessage<T> implements Serializable {

    private String method;
    private T param;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public T getParam() {
        return param;
    }

    public void setParam(T param) {
        this.param = param;
    }
}
