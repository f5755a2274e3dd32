/*
 * Stand-in for the Alibaba Cloud SDK class com.alibaba.sdk.android.push.CloudPushService (not served by any registry).
 * The push service; only the log level is used by the device SDK.
 */
package com.alibaba.sdk.android.push;

public interface CloudPushService {

    void setLogLevel(int level);

    int getLogLevel();
}
