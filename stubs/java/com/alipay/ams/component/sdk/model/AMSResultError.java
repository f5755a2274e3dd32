/*
 * Stand-in (stubs/): replaces AMSResultError of the Antom payment element SDK (com.alipay.ams,
 * not served).
 */
package com.alipay.ams.component.sdk.model;

public class AMSResultError {

    private final String code;
    private final String message;

    public AMSResultError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
