/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory (not served by any registry).
 * Hands out the API client.
 */
package com.aliyun.iot.aep.sdk.apiclient;

public class IoTAPIClientFactory {

    public IoTAPIClient getClient() {
        return IoTAPIClientImpl.getInstance();
    }
}
