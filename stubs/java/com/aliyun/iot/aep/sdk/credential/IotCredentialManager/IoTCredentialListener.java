/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialListener (not served by any registry).
 * Result of a token refresh.
 */
package com.aliyun.iot.aep.sdk.credential.IotCredentialManager;

import com.aliyun.iot.aep.sdk.credential.data.IoTCredentialData;

public interface IoTCredentialListener {

    void onRefreshIoTCredentialSuccess(IoTCredentialData data);

    void onRefreshIoTCredentialFailed(IoTCredentialManageError error);
}
