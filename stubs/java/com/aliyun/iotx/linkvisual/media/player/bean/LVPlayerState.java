/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState (not served by any registry).
 * State of a player.
 */
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVPlayerState {
    STATE_IDLE,
    STATE_PREPARING,
    STATE_BUFFERING,
    STATE_READY,
    STATE_ENDED;
}
