/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.iot.aep.sdk.apiclient.IoTAPIClient (not served by any registry).
 * Sends requests to the API gateway.
 */
package com.aliyun.iot.aep.sdk.apiclient;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

public interface IoTAPIClient {

    void send(IoTRequest request, IoTCallback callback);
}
