package com.mobile.rnapimodule.api;

import com.mobile.commonlibrary.business.zalreVio.bean.AddDeviceError;

/**
 * The failure of an RNApi request: a code (the add-device error code, or 2002 when the QR code
 * can't be parsed) and, where there is one, a message.
 */
public class RNApiError {
    private final int code;
    private final String message;

    public RNApiError(int code) {
        this.code = code;
        this.message = null;
    }

    public RNApiError(AddDeviceError error) {
        this.code = error.getCode();
        this.message = error.getMessage();
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
