/*
 * Stand-in (stubs/): replaces AMSStatus of the Antom payment element SDK (com.alipay.ams, not
 * served).
 */
package com.alipay.ams.component.sdk.model;

public enum AMSStatus {
    SUCCESS,
    FAIL,
    PROCESSING,
    CANCELLED
}
