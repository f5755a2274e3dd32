package com.mobile.commonlibrary.common.bean;

/**
 * One entry of the bar code replacement table (device_key.txt or the downloaded list): a scanned
 * bar code (key) and the code that stands for it (value).
 */
public class BarCodeReplaceBean {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
