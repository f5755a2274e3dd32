/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener (not served by any registry).
 * Told of player events.
 */
package com.aliyun.iotx.linkvisual.media.player.listener;

import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;

public interface ILVPlayerListener {

    void onError(LVPlayerError error);

    void onPlayerStateChange(LVPlayerState state);

    void onRenderedFirstFrame(int elapsedMs);

    void onVideoSizeChanged(int width, int height);

    void onVideoJitterBufferEmpty();

    void onSeiInfoUpdate(byte[] buffer, int length, long timeStamp);

    void onStandardSeiInfoUpdate(byte[] buffer, int length, long timeStamp);
}
