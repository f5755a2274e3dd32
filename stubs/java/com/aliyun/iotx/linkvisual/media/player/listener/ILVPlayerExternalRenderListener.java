/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerExternalRenderListener (not served by any registry).
 * Receives decoded frames when the app renders them itself.
 */
package com.aliyun.iotx.linkvisual.media.player.listener;

public interface ILVPlayerExternalRenderListener {

    void onVideoFrameUpdate(int width, int height, long timeStamp);

    void onAudioHeader(int audioChannels, int audioFormat, int audioSampleRate);

    boolean onAudioData(byte[] audioData, int dataSize, long timeStamp);
}
