/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.alink.linksdk.channel.mobile.api.MobileConnectState (not served by any registry).
 * State of the cloud message channel.
 */
package com.aliyun.alink.linksdk.channel.mobile.api;

public enum MobileConnectState {
    CONNECTING,
    CONNECTED,
    DISCONNECTED,
    CONNECTFAIL
}
