package com.mobile.tdp2pprosdk.bean;

import java.io.Serializable;

/**
 * Error reported by the P2P Pro servers or the device: a numeric code and its message.
 */
public class P2PProError implements Serializable {

    /** Code used when only a message is known. */
    public static final int DEFAULT_ERROR_CODE = -1;

    private int code;
    private String message;

    public P2PProError() {
        this(DEFAULT_ERROR_CODE, null);
    }

    public P2PProError(String message) {
        this(DEFAULT_ERROR_CODE, message);
    }

    public P2PProError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "P2PProError{code=" + code + ", message='" + message + "'}";
    }
}
