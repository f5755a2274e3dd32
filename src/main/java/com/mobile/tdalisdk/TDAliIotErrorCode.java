/*
 * Declares one static integer error-code constant, DEVICE_IS_UNBIND.
 */
package com.mobile.tdalisdk;

public class TDAliIotErrorCode {
    public static final int DEVICE_IS_UNBIND = 29004;
}
