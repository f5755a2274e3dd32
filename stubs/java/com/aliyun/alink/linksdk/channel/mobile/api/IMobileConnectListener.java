/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.alink.linksdk.channel.mobile.api.IMobileConnectListener (not served by any registry).
 * Told of channel state changes.
 */
package com.aliyun.alink.linksdk.channel.mobile.api;

public interface IMobileConnectListener {

    void onConnectStateChange(MobileConnectState state);
}
