/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomError (not served by any registry).
 * A talk error.
 */
package com.aliyun.iotx.linkvisual.media.liveintercom.bean;

public class LVLiveIntercomError {

    private final int code;
    private final int subCode;

    public LVLiveIntercomError(int code, int subCode) {
        this.code = code;
        this.subCode = subCode;
    }

    public int getCode() {
        return code;
    }

    public int getSubCode() {
        return subCode;
    }
}
