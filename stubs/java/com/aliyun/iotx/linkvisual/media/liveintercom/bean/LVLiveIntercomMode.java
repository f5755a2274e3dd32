/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomMode (not served by any registry).
 * Talk mode.
 */
package com.aliyun.iotx.linkvisual.media.liveintercom.bean;

public enum LVLiveIntercomMode {
    SingleTalk,
    DoubleTalk,
    DoubleTalkWithLive;
}
