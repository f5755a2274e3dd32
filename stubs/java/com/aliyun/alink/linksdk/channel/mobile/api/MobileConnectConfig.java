/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.alink.linksdk.channel.mobile.api.MobileConnectConfig (not served by any registry).
 * Settings of the cloud message channel.
 */
package com.aliyun.alink.linksdk.channel.mobile.api;

public class MobileConnectConfig {

    public String appkey;
    public String securityGuardAuthcode;
}
