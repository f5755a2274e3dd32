package com.dranonix.paysdk.bean;

/**
 * The WeChat pay order as the server returns it (JSON keys appid, partnerid, prepayid, noncestr,
 * timestamp, sign).
 */
public class UserInfo {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
