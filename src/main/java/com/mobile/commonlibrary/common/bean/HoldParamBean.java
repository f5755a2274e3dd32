/*
 * Three integer tuning values with built-in defaults: a source port count of 256, a peer scan
 * count of 2048 (1024 * 2) and a maximum of 10000 UDP sockets. A new instance keeps these defaults
 * until setters replace them, and the setters accept any int without checks.
 */
package com.mobile.commonlibrary.common.bean;

public class HoldParamBean {
    private int srcPortCount = 256;
    private int peerScanCount = 1024 * 2;
    private int maxUdpSockets = 10000;

    public int getSrcPortCount() {
        return srcPortCount;
    }

    public void setSrcPortCount(int srcPortCount) {
        this.srcPortCount = srcPortCount;
    }

    public int getPeerScanCount() {
        return peerScanCount;
    }

    public void setPeerScanCount(int peerScanCount) {
        this.peerScanCount = peerScanCount;
    }

    public int getMaxUdpSockets() {
        return maxUdpSockets;
    }

    public void setMaxUdpSockets(int maxUdpSockets) {
        this.maxUdpSockets = maxUdpSockets;
    }

    @Override
    public String toString() {
        return "HoldParamBean{" +
                "srcPortCount=" + srcPortCount +
                ", peerScanCount=" + peerScanCount +
                ", maxUdpSockets=" + maxUdpSockets +
                '}';
    }
}
