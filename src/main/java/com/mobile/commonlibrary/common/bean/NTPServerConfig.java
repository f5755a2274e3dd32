/*
 * Holds one NTP server entry: its address, its port kept as a string, and the list of countries it
 * applies to. Values are stored and returned as given, and the port is never parsed.
 */
package com.mobile.commonlibrary.common.bean;

import java.util.List;

public class NTPServerConfig {
    private List<String> country;
    private String ntpServer;
    private String port;

    public List<String> getCountry() {
        return country;
    }

    public void setCountry(List<String> country) {
        this.country = country;
    }

    public String getNtpServer() {
        return ntpServer;
    }

    public void setNtpServer(String ntpServer) {
        this.ntpServer = ntpServer;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }
}
