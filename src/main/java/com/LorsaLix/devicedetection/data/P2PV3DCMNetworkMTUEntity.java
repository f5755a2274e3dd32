package com.LorsaLix.devicedetection.data;

/**
 * One row of the device's MTU check: the server ip and the MTU found towards it (0 when unknown).
 */
public class P2PV3DCMNetworkMTUEntity {
    private String ip;
    private int mtu;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getMtu() {
        return mtu;
    }

    public void setMtu(int mtu) {
        this.mtu = mtu;
    }
}
