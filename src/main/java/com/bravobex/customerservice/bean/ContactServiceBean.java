/*
 * Plain holder for one contact-service entry, filled through its setters and read back unchanged.
 * Nothing is checked or defaulted, so unset text fields stay null and the two int fields stay 0.
 */
package com.bravobex.customerservice.bean;

/**
 * description：联系客服的一项：所属问题模块（"Online technology" 在线客服 / "Telephone hotline" 电话热线）、
 * 是否启用、打开方式（open_type 为 1 时在应用内网页打开，其它值用浏览器）、地址、电话号码和服务时间。
 */
public class ContactServiceBean {

    private String problemModule;
    /**
     * Stored as an int rather than a boolean; this class interprets no value.
     */
    private int enable;
    private int openType;
    private String url;
    private String number;
    private String time;

    public String getProblemModule() {
        return problemModule;
    }

    public void setProblemModule(String problemModule) {
        this.problemModule = problemModule;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
