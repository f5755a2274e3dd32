package com.mobile.commonlibrary.common.bean;

/**
 * Whether a feature is on (status) in an area (domain abbreviation, "00" for every area), read from the server's JSON list.
 */
public class OperateOpenStatusBean {
    private String area;
    private int status;

    public String getArea() {
        return area;
    }

    public int getStatus() {
        return status;
    }
}
