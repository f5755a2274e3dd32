/*
 * Carries a failure's code and message as strings given at construction; the public fields stay
 * writable afterwards.
 */
package com.mobile.commonlibrary.business.calneNor.bean;

public class AdError {

    public String code; // 请求广告失败错误码
    public String msg; // 请求广告失败错误信息

    public AdError(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
