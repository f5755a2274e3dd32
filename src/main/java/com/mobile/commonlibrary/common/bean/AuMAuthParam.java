/*
 * Plain holder for three strings, a host id, a channel number and a user id, each null until its
 * setter runs.
 */
package com.mobile.commonlibrary.common.bean;

public class AuMAuthParam {
    private String strHostId;

    /**
     * The channel number is a String here, while AuMCheckAuthParam keeps it as an int, so convert
     * when moving values between them.
     */
    private String channelNo;

    private String strUserId;

    public String getStrHostId() {
        return strHostId;
    }

    public void setStrHostId(String strHostId) {
        this.strHostId = strHostId;
    }

    public String getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public String getStrUserId() {
        return strUserId;
    }

    public void setStrUserId(String strUserId) {
        this.strUserId = strUserId;
    }
}
