/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.alink.linksdk.alcs.coap.AlcsCoAP (not served by any registry).
 * Keeps the CoAP log level.
 */
package com.aliyun.alink.linksdk.alcs.coap;

public class AlcsCoAP {

    private static int logLevel;

    public static void setLogLevelEx(int level) {
        logLevel = level;
    }

    public static int getLogLevel() {
        return logLevel;
    }
}
