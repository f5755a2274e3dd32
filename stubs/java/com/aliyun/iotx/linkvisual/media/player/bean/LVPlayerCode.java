/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode (not served by any registry).
 * Result of a player call.
 */
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVPlayerCode {
    LV_PLAYER_SUCCESS,
    LV_PLAYER_ERROR_INVALID_STATE,
    LV_PLAYER_ERROR_NO_FRAME,
    LV_PLAYER_ERROR_INVALID_PARAM;
}
