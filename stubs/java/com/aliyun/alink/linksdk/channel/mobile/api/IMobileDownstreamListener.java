/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.alink.linksdk.channel.mobile.api.IMobileDownstreamListener (not served by any registry).
 * Told of messages the cloud sends down.
 */
package com.aliyun.alink.linksdk.channel.mobile.api;

public interface IMobileDownstreamListener {

    void onCommand(String topic, String data);

    boolean shouldHandle(String topic);
}
