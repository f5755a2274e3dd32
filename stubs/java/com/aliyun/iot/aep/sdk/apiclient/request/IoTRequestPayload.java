/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestPayload (not served by any registry).
 * The body actually sent for a request: id, version, request header and parameters.
 */
package com.aliyun.iot.aep.sdk.apiclient.request;

import java.util.Map;

public class IoTRequestPayload {

    private final String id;
    private final String version;
    private final Map<String, Object> request;
    private final Map<String, Object> params;

    public IoTRequestPayload(String id, String version, Map<String, Object> request, Map<String, Object> params) {
        this.id = id;
        this.version = version;
        this.request = request;
        this.params = params;
    }

    public String getId() {
        return id;
    }

    public String getVersion() {
        return version;
    }

    public Map<String, Object> getRequest() {
        return request;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
