package com.mobile.tddatasdk.bean;

import java.io.Serializable;

/**
 * 智能配网搜索到的设备：搜索句柄、地址、端口、二维码（设备序列号）及状态。Passed between the smart
 * Wi-Fi screens in a Bundle, so it is Serializable.
 */
public class SmartIpcInfo implements Serializable {
    private int fd;
    private String ip;
    private int port;
    private String qrcode;
    private int status;

    public void setFd(int fd) {
        this.fd = fd;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
