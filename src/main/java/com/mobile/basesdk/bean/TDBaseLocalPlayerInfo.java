/*
 * Declares, without implementing, what a local playback object must offer. This covers start,
 * pause, resume, step, seek, fast play and stop of a file, sound and audio-recording control,
 * snapshot capture, password decryption, and access to its SurfaceView, Handler and descriptor.
 * Return codes and units are left to each subclass.
 */
package com.mobile.basesdk.bean;

import android.os.Handler;
import android.view.SurfaceView;

public abstract class TDBaseLocalPlayerInfo {

    public abstract int pauseLocalPlay();
    public abstract int resumeLocalPlay();
    /**
     * Two positioning pairs exist: int-based setLocalPlayPos and getLocalPlayPos, and float-based
     * sdkPlaySetPos and sdkPlayGetPos. The contract does not relate their units.
     */
    public abstract int setLocalPlayPos(int playPos);
    public abstract int getLocalPlayPos();
    public abstract String getPlayerId();
    public abstract long getPlayStatus();
    public abstract void setHandler(Handler handler);
    public abstract int capturePicture(String pictureName);
    public abstract int sdkPlayFastbackward();
    public abstract int playLocalStep();
    public abstract int destroy();
    public abstract void sendMainMessage(int what, String content, int arg1);
    public abstract int startLocalPlay(String recordFileInfo, boolean isLocalPlay);
    public abstract int stopLocalPlay();
    public abstract int getLocalPlayTime();
    public abstract int getLocalPlayTotalTime();
    public abstract void setPlayerDefaultMute(boolean isDefaultMute);
    public abstract SurfaceView getSurface();
    public abstract long startAudioAMRPlay(String pathName);
    public abstract long openSound();
    public abstract int closeSound();
    public abstract long startAudioRecordingPlay(int channel, String fileName);
    /**
     * Takes a long handle, the same type that startAudioRecordingPlay returns.
     */
    public abstract long stopAudioRecordingPlay(long handle );
    public abstract int sdkPlayFast(int iSpeed);
    public abstract float sdkPlayGetPos();
    public abstract int sdkPlayGetPlayTime();
    public abstract int sdkPlaySetPos(float level);
    public abstract int sdkPlayPause();
    public abstract boolean sdkLocalPlayVideoDecryptWithPwd(String password);

    public abstract int getDecodeType();
    public abstract long getPlayFd();
    /**
     * The descriptor is set as an int but read back through getPlayFd as a long.
     */
    public abstract void setPlayFd(int fd);
}
