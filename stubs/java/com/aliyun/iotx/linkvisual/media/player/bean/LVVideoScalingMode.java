/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode (not served by any registry).
 * How the picture fills the view.
 */
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVVideoScalingMode {
    LV_VIDEO_SCALING_MODE_FIT,
    LV_VIDEO_SCALING_MODE_FILL;
}
