/*
 * Carries the device id, an integer channel number and an auth type code for an auth check;
 * nothing validates the type against the listed codes, and an unset type reads as 0, the first
 * listed type.
 */
package com.dranonix.authmodule.bean;

/**
 * 鉴权query查询参数
 */

public class AuMCheckAuthParam {

    //设备id(设备SN号)
    private String strHostId;

    //通道ID(通道显示号)
    private int iChannelNo;

    //类型 0-云台鉴权；1- 录像鉴权 ；2-语音对讲；3-设备升级
    private int iauMAuthType;

    /**
     * The getter and setter for the type drop the field's leading i from their names.
     */
    public int getAuMAuthType() {
        return iauMAuthType;
    }

    public void setAuMAuthType(int iauMAuthType) {
        this.iauMAuthType = iauMAuthType;
    }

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
}
