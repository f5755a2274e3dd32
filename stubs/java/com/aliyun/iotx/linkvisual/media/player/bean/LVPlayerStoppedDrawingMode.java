/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerStoppedDrawingMode (not served by any registry).
 * What a stopped player shows.
 */
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVPlayerStoppedDrawingMode {
    LV_ALWAYS_KEEP_LAST_FRAME,
    LV_ALWAYS_BLACK;
}
