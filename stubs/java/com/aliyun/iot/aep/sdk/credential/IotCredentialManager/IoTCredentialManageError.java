/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageError (not served by any registry).
 * Why a token refresh failed.
 */
package com.aliyun.iot.aep.sdk.credential.IotCredentialManager;

public class IoTCredentialManageError {

    public int errorCode;
    public String errorMessage;

    public IoTCredentialManageError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
