/*
 * Carries settings for changing a server's network address: IP, mask, gateway and two DNS entries.
 * Each is a plain string behind a getter and setter, with no format or presence check, so whatever
 * the caller sets is passed on unchanged.
 */
package com.mobile.common.po;

public class ChangeSvrIPParam {
    private String m_SvrIP;
    private String m_Mask;
    private String m_Gateway;
    private String m_DNS;
    private String m_backDNS;

    public String getM_SvrIP() {
        return m_SvrIP;
    }

    public void setM_SvrIP(String m_SvrIP) {
        this.m_SvrIP = m_SvrIP;
    }

    public String getM_Mask() {
        return m_Mask;
    }

    public void setM_Mask(String m_Mask) {
        this.m_Mask = m_Mask;
    }

    public String getM_Gateway() {
        return m_Gateway;
    }

    public void setM_Gateway(String m_Gateway) {
        this.m_Gateway = m_Gateway;
    }

    public String getM_DNS() {
        return m_DNS;
    }

    public void setM_DNS(String m_DNS) {
        this.m_DNS = m_DNS;
    }

    public String getM_backDNS() {
        return m_backDNS;
    }

    public void setM_backDNS(String m_backDNS) {
        this.m_backDNS = m_backDNS;
    }
}
