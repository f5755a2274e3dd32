/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback (not served by any registry).
 * Answer of a thing-model request.
 */
package com.aliyun.alink.linksdk.tmp.device.panel.listener;

public interface IPanelCallback {

    /**
     * @param success whether the device answered
     * @param data    the answer as a JSON string ({"code":200,"data":...}), or an AError
     */
    void onComplete(boolean success, Object data);
}
