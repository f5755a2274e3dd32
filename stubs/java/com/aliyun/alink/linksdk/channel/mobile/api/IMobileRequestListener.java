/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.alink.linksdk.channel.mobile.api.IMobileRequestListener (not served by any registry).
 * Result of a channel request.
 */
package com.aliyun.alink.linksdk.channel.mobile.api;

import com.aliyun.alink.linksdk.channel.core.base.AError;

public interface IMobileRequestListener {

    void onSuccess(String data);

    void onFailure(AError error);
}
