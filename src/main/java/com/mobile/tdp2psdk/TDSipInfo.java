package com.mobile.tdp2psdk;

import java.io.Serializable;

/**
 * One SIP server entry of the P2P SDK. TDSipUtil stores the list as JSON in the
 * "TD_SIP_SERVER_LIST" sandbox, and TDServerManage hands each entry to the native SIP logon.
 */
public class TDSipInfo implements Serializable {
    private String sipServerId;
    private String serverIp;
    private int serverPort;

    public String getSipServerId() {
        return sipServerId;
    }

    public void setSipServerId(String sipServerId) {
        this.sipServerId = sipServerId;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }
}
