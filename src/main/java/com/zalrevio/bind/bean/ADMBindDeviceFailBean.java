package com.zalrevio.bind.bean;

/**
 * A failed bind or channel adjustment of one device (strId), with its type
 * (ADMBindAliConstant.TYPE_FAIL_BIND or TYPE_FAIL_ADJUST) and how many times it has failed.
 */
public class ADMBindDeviceFailBean {

    private String strId;
    private int failType;
    private int failTimes;

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public int getFailType() {
        return failType;
    }

    public void setFailType(int failType) {
        this.failType = failType;
    }

    public int getFailTimes() {
        return failTimes;
    }

    public void setFailTimes(int failTimes) {
        this.failTimes = failTimes;
    }
}
