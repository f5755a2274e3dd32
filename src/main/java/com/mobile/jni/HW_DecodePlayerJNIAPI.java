package com.mobile.jni;

/**
 * Native entry points of the hardware-decoding player: the native stream layer writes encoded
 * frames into the buffers registered here and calls back into the registered controller.
 */
public class HW_DecodePlayerJNIAPI {
    private static HW_DecodePlayerJNIAPI instance = null;

    /**
     * Created on first call. No library is loaded here; native calls link only after one providing
     * them has been loaded.
     */
    public static HW_DecodePlayerJNIAPI GetInstance() {
        if (null == instance) {
            instance = new HW_DecodePlayerJNIAPI();
        }
        return instance;
    }

    public native int registerPlayerController(int handleID, String name, Object controller);

    public native int setVideoPlayerHandle(long handle, byte[] buffer);

    public native int setVideoPlayerHandle(int handleID, byte[] buffer);

    public native int setAudioPlayerHandle(long handle, byte[] buffer);

    public native int setAudioPlayerHandle(int handleID, byte[] buffer);
}
