/*
 * Serializable holder of the network settings for one device: the mac that names it, the new IP,
 * mask, gateway and DNS, and a user name and password. Every value is a plain string that starts
 * null and is stored and returned unchanged by its setter and getter.
 */
package com.mobile.wiget.callback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SetChangeIP implements Serializable {

    private String mac;
    /**
     * Addresses are kept as text; no format or range check is made, so any string, null included,
     * is accepted.
     */
    private String newIP;
    private String mask;
    private String gateway;
    private String dns;
    private String usr;
    private String password;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getNewIP() {
        return newIP;
    }

    public void setNewIP(String newIP) {
        this.newIP = newIP;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getDns() {
        return dns;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public String getUsr() {
        return usr;
    }

    public void setUsr(String usr) {
        this.usr = usr;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
