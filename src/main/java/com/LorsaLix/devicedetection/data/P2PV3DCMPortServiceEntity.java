package com.LorsaLix.devicedetection.data;

/**
 * One row of the device's port connectivity check: the server ip, its port and whether the device
 * reached it.
 */
public class P2PV3DCMPortServiceEntity {
    private String ip;
    private int port;
    private boolean reachable;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public boolean isReachable() {
        return reachable;
    }

    public void setReachable(boolean reachable) {
        this.reachable = reachable;
    }
}
