package com.LorsaLix.devicedetection.data;

/**
 * One row of the device's delay check: the server ip and the average delay in ms, as formatted text.
 */
public class P2PV3DCMNetworkDelayEntity {
    private String ip;
    private String delay;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getDelay() {
        return delay;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }
}
