/*
 * Holds the three string query fields for an auth lookup (device id, channel number and user id)
 * as a mutable bean with one getter and setter per field and no checks, so unset fields stay null.
 */
package com.dranonix.authmodule.bean;

/**
 * 鉴权query查询参数
 */

public class AuMAuthParam {

    //设备id(设备SN号)
    private String strHostId;

    //通道ID(通道显示号)
    private String channelNo;

    //用户id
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
