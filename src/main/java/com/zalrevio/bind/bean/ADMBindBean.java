/*
 * Mutable record tying an iot id string to a Host, with a logged-in flag and an int try state; a
 * new instance holds null references, false and 0 until the setters run.
 */
package com.zalrevio.bind.bean;

import com.mobile.tddatasdk.bean.Host;

public class ADMBindBean {

    private String iotId;
    private Host   host;
    boolean isLogon; //是否登陆过
    private int tryState;

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public Host getHost() {
        return host;
    }

    public void setHost(Host host) {
        this.host = host;
    }

    public boolean isLogon() {
        return isLogon;
    }

    public void setLogon(boolean logon) {
        isLogon = logon;
    }

    public int getTryState() {
        return tryState;
    }

    public void setTryState(int tryState) {
        this.tryState = tryState;
    }
}
