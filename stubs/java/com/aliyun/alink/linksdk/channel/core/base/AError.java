/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.alink.linksdk.channel.core.base.AError (not served by any registry).
 * An error: code, message, sub code and message, domain, as com.aliyun.alink.linksdk.tools.AError holds them.
 */
package com.aliyun.alink.linksdk.channel.core.base;

public class AError extends com.aliyun.alink.linksdk.tools.AError {
}
