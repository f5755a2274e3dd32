/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.alink.linksdk.channel.core.base.AError (not served by any registry).
 * An error: code, message, sub code and message, domain.
 */
package com.aliyun.alink.linksdk.channel.core.base;

public class AError {

    private int code;
    private String msg;
    private int subCode;
    private String subMsg;
    private String domain;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getSubCode() {
        return subCode;
    }

    public void setSubCode(int subCode) {
        this.subCode = subCode;
    }

    public String getSubMsg() {
        return subMsg;
    }

    public void setSubMsg(String subMsg) {
        this.subMsg = subMsg;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
