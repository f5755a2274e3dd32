/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.iot.aep.sdk.log.ALog (not served by any registry).
 * Writes to android.util.Log at or above the set level, as com.aliyun.alink.linksdk.tools.ALog does.
 */
package com.aliyun.iot.aep.sdk.log;

public class ALog extends com.aliyun.alink.linksdk.tools.ALog {
}
