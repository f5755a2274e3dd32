/*
 * Binds a ServerInfo element with a single p2pServerAddr child kept as text, and toString wraps
 * the value in single quotes, so a null prints as 'null'.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ServerInfo")
public class CGIServerInfo {

    @XStreamAlias("p2pServerAddr")
    private String p2pServerAddr;

    public String getP2pServerAddr() {
        return p2pServerAddr;
    }

    public void setP2pServerAddr(String p2pServerAddr) {
        this.p2pServerAddr = p2pServerAddr;
    }

    @Override
    public String toString() {
        return "CGIServerInfo{" +
                "p2pServerAddr='" + p2pServerAddr + '\'' +
                '}';
    }
}
