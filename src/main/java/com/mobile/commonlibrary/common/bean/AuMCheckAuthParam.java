/*
 * Plain holder for a host id string, an int channel number and an int auth type. Both ints default
 * to 0 until set.
 */
package com.mobile.commonlibrary.common.bean;

public class AuMCheckAuthParam {

    private String strHostId;

    private int iChannelNo;

    private int iauMAuthType;

    public String getStrHostId() {
        return strHostId;
    }

    public void setStrHostId(String strHostId) {
        this.strHostId = strHostId;
    }

    public int getiChannelNo() {
        return iChannelNo;
    }

    public void setiChannelNo(int iChannelNo) {
        this.iChannelNo = iChannelNo;
    }

    /**
     * These accessors drop the i prefix of the field iauMAuthType, unlike getiChannelNo, which
     * keeps it.
     */
    public int getAuMAuthType() {
        return iauMAuthType;
    }

    public void setAuMAuthType(int iauMAuthType) {
        this.iauMAuthType = iauMAuthType;
    }
}
