package com.mobile.wiget.audiovideo;

import com.mobile.jni.SW_DecodePlayerJNIAPI;
import com.dranonix.bclloglibrary.core.BCLLog;

/**
 * Playback control for software decoding: registers itself with the native decoder, which then
 * asks it for an OpenGL video player per window and for audio players.
 */
public class SW_PlayerController {
    private static final String TAG = "SW_PlayerController";
    private static SW_PlayerController instance = null;

    public static SW_PlayerController getInstance() {
        if (null == instance) {
            instance = new SW_PlayerController();
        }
        return instance;
    }

    public int registerPlayerController(int handleID, String name) {
        int iRet = SW_DecodePlayerJNIAPI.GetInstance().registerPlayerController(handleID, name, instance);
        if (iRet != 0) {
            BCLLog.e(TAG, "iRet != 0");
            return -1;
        }
        return 0;
    }

    /**
     * Called by the native decoder for the window whose view id is surfaceId.
     *
     * @return the player drawing into that window, or null when the window is unknown
     */
    public Object createVideoPlayer(int surfaceId) {
        SW_VideoPlayerByOpenGL player = new SW_VideoPlayerByOpenGL();
        if (player.createVideo(surfaceId) != 0) {
            BCLLog.e(TAG, "createVideo failed");
            return null;
        }
        return player;
    }

    /**
     * Called by the native decoder; the native side writes PCM into the player's buffer.
     */
    public Object createAudioPlayer(long threshold, int samplesPerSec, int numChannel, int dataType) {
        AudioPlayer audioPlayer = new AudioPlayer();
        if (audioPlayer.createAudio(samplesPerSec, numChannel, dataType) != 0) {
            BCLLog.e(TAG, "createAudio failed");
            return null;
        }
        if (SW_DecodePlayerJNIAPI.GetInstance().setAudioPlayerHandle(threshold, audioPlayer.getAudioBuffer()) != 0) {
            BCLLog.e(TAG, "setAudioPlayerHandle failed");
            return null;
        }
        return audioPlayer;
    }
}
