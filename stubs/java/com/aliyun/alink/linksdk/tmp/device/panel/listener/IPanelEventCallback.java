/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelEventCallback (not served by any registry).
 * Event pushed by a device.
 */
package com.aliyun.alink.linksdk.tmp.device.panel.listener;

public interface IPanelEventCallback {

    void onNotify(String iotId, String topic, Object event);
}
