/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.iotx.linkvisual.media.player.listener.ILVVodPlayerCompletionListener (not served by any registry).
 * Told when a recording has been played to its end.
 */
package com.aliyun.iotx.linkvisual.media.player.listener;

public interface ILVVodPlayerCompletionListener {

    void onCompletion();
}
