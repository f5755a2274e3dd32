/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.iot.aep.sdk.credential.listener.IoTTokenInvalidListener (not served by any registry).
 * Told when the IoT token becomes invalid.
 */
package com.aliyun.iot.aep.sdk.credential.listener;

public interface IoTTokenInvalidListener {

    void onIoTTokenInvalid();
}
