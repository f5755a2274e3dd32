package com.mobile.commonlibrary.business.zalreVio.bean;

/**
 * Why adding a device failed: a code of AddDeviceErrorCode and, where the code needs it, a text
 * (for ERROR_ADD_BIND_BY_OTHER the caption of the account that owns the device). It is thrown
 * through the add-device streams, so it is an Exception.
 */
public class AddDeviceError extends Exception {
    private final int code;

    public AddDeviceError(int code) {
        super();
        this.code = code;
    }

    public AddDeviceError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
