/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.iotx.linkvisual.media.liveintercom.listener.ILVLiveIntercomListener (not served by any registry).
 * Told of talk events.
 */
package com.aliyun.iotx.linkvisual.media.liveintercom.listener;

import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomError;

public interface ILVLiveIntercomListener {

    void onTalkReady();

    void onRecorderStart();

    void onRecorderEnd();

    void onRecorderVolume(int volume);

    void onError(LVLiveIntercomError error);
}
