/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestWrapper (not served by any registry).
 * A request with the payload actually sent.
 */
package com.aliyun.iot.aep.sdk.apiclient.request;

public class IoTRequestWrapper {

    public IoTRequest request;
    public IoTRequestPayload payload;

    public IoTRequestWrapper(IoTRequest request, IoTRequestPayload payload) {
        this.request = request;
        this.payload = payload;
    }
}
