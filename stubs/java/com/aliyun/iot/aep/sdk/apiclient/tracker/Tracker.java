/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.iot.aep.sdk.apiclient.tracker.Tracker (not served by any registry).
 * Observer of the requests the API client sends.
 */
package com.aliyun.iot.aep.sdk.apiclient.tracker;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestWrapper;

public interface Tracker {

    void onSend(IoTRequest request);

    void onRealSend(IoTRequestWrapper requestWrapper);

    void onRawFailure(IoTRequestWrapper requestWrapper, Exception exception);

    void onFailure(IoTRequest request, Exception exception);

    void onRawResponse(IoTRequestWrapper requestWrapper, IoTResponse response);

    void onResponse(IoTRequest request, IoTResponse response);
}
