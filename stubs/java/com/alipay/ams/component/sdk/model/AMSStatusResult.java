/*
 * Stand-in (stubs/): replaces AMSStatusResult of the Antom payment element SDK (com.alipay.ams,
 * not served).
 */
package com.alipay.ams.component.sdk.model;

public class AMSStatusResult {

    private final AMSStatus status;
    private final AMSResultError error;

    public AMSStatusResult(AMSStatus status, AMSResultError error) {
        this.status = status;
        this.error = error;
    }

    public AMSStatus getStatus() {
        return status;
    }

    public AMSResultError getError() {
        return error;
    }
}
