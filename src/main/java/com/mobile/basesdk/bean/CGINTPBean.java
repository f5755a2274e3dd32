/*
 * Maps the NTP element through XStream to a server string, a port number and an interval.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * <p/>
 * NTP
 */
@XStreamAlias("NTP")
public class CGINTPBean {
    @XStreamAlias("NTPServer")
    private String ntpService;
    @XStreamAlias("PortNO")
    private int portNO;
    /**
     * The element name is Inerval, not interval; the XML must match the alias, so changing it
     * changes the wire format.
     */
    @XStreamAlias("Inerval")
    private int interval;

    public String getNtpService() {
        return ntpService;
    }

    public void setNtpService(String ntpService) {
        this.ntpService = ntpService;
    }

    public int getPortNO() {
        return portNO;
    }

    public void setPortNO(int portNO) {
        this.portNO = portNO;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
