/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.iotx.linkvisual.media.player.bean.LVDecoderStrategy (not served by any registry).
 * Choice of decoder.
 */
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVDecoderStrategy {
    LV_DECODER_STRATEGY_HARDWARE_FIRST,
    LV_DECODER_STRATEGY_FORCE_SOFT;
}
