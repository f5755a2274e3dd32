/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom (not served by any registry).
 * Two-way talk with a device: it opens and closes the talk channel; no audio comes back.
 */
package com.aliyun.iotx.linkvisual.media.liveintercom;

import android.content.Context;

import com.aliyun.iotx.linkvisual.media.audio.AudioParams;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomMode;
import com.aliyun.iotx.linkvisual.media.liveintercom.listener.ILVLiveIntercomListener;

public class LVLiveIntercom {

    private final Context context;
    private final AudioParams audioParams;
    private ILVLiveIntercomListener listener;
    private LVLiveIntercomMode mode = LVLiveIntercomMode.DoubleTalk;
    private int gainLevel;
    private volatile boolean talking;

    public LVLiveIntercom(Context context, AudioParams audioParams) {
        this.context = context;
        this.audioParams = audioParams;
    }

    public void setLiveIntercomListener(ILVLiveIntercomListener listener) {
        this.listener = listener;
    }

    public void setLiveIntercomMode(LVLiveIntercomMode mode) {
        this.mode = mode;
    }

    public void setGainLevel(int gainLevel) {
        this.gainLevel = gainLevel;
    }

    /**
     * Opens the talk channel to the device: it is ready at once and records; nothing comes back
     * from the device.
     */
    public void start(String iotId) {
        if (talking) {
            return;
        }
        talking = true;
        if (listener != null) {
            listener.onTalkReady();
            listener.onRecorderStart();
        }
    }

    public void stop() {
        if (!talking) {
            return;
        }
        talking = false;
        if (listener != null) {
            listener.onRecorderEnd();
        }
    }

    public boolean isTalking() {
        return talking;
    }

    public void release() {
        stop();
        listener = null;
    }
}
