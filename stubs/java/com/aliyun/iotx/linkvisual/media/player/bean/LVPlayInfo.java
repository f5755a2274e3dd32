/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.iotx.linkvisual.media.player.bean.LVPlayInfo (not served by any registry).
 * Figures of the stream being played.
 */
package com.aliyun.iotx.linkvisual.media.player.bean;

public class LVPlayInfo {

    /** Bits per second of the stream received. */
    public int bitRate;
    public int videoWidth;
    public int videoHeight;
}
