/*
 * Lazily created singleton that builds players for native code. Each create method constructs an
 * HW_VideoPlayer or an AudioPlayer. It then hands that player's buffer to HW_DecodePlayerJNIAPI
 * under a long threshold or an int handle ID, and returns the player. If either step reports a
 * nonzero code, it returns null. The two overloads of each method differ only in the key type sent
 * to native code.
 */
package com.mobile.wiget.audiovideo;

import com.mobile.jni.HW_DecodePlayerJNIAPI;
import com.dranonix.bclloglibrary.core.BCLLog;

/**
 * 实时预览的硬解播放控制
 */
public class HW_PlayerController {
    private static final String TAG = "PlayerController";
    private static HW_PlayerController instance = null;

    /**
     * The instance is created on the first call, and every later call returns that same object.
     */
    public static HW_PlayerController getInstance() {
        if (null == instance) {
            instance = new HW_PlayerController();
        }
        return instance;
    }

    public int registerPlayerController(int handleID, String name) {
        int iRet = 0;
        // This passes the static instance rather than this, so native code gets whatever
        // getInstance created.
        iRet = HW_DecodePlayerJNIAPI.GetInstance().registerPlayerController(handleID, name, instance);
        if (iRet != 0) {
            BCLLog.e(TAG, "iRet != 0");
            return -1;
        }

        return 0;
    }

    /**
     * The player is built first, and only a successful build is registered with native code, which
     * receives the player's H.264 input buffer.
     */
    public Object createHWVideoPlayer(long threshold, int videoType, int width, int height, int colorFormat, int consultCode, int dataType) {
        int iRet;
        HW_VideoPlayer mHWVideoPlayer = new HW_VideoPlayer();
        iRet = mHWVideoPlayer.createVideo(videoType, width, height, colorFormat, consultCode, dataType);
        // This code is logged separately but otherwise fails like any nonzero result and returns
        // null.
        if(iRet == -30002) {//MEDIACODEC_TRY_CATCH_ERR
            BCLLog.e(TAG, "MEDIACODEC_TRY_CATCH_ERR!");
        }
        if ( iRet != 0) {
            BCLLog.e(TAG, "iRet != 0");
            return null;
        }

        iRet = HW_DecodePlayerJNIAPI.GetInstance().setVideoPlayerHandle(threshold, mHWVideoPlayer.getH264Buffer());
        if (iRet != 0) {
            BCLLog.e(TAG, "iRet != 0");
            return null;
        }

        return mHWVideoPlayer;
    }

    public Object createHWVideoPlayer(int handleID, int videoType, int width, int height, int colorFormat, int consultCode, int dataType) {
        int iRet;
        HW_VideoPlayer mHWVideoPlayer = new HW_VideoPlayer();
        iRet = mHWVideoPlayer.createVideo(videoType, width, height, colorFormat, consultCode, dataType);
        if(iRet == -30002) //MEDIACODEC_TRY_CATCH_ERR
        {
            BCLLog.e(TAG, "MEDIACODEC_TRY_CATCH_ERR!");
        }
        if ( iRet != 0) {
            BCLLog.e(TAG, "iRet != 0");
            return null;
        }

        // This overload keys the buffer by an int handle ID rather than by a long threshold.
        iRet = HW_DecodePlayerJNIAPI.GetInstance().setVideoPlayerHandle(handleID, mHWVideoPlayer.getH264Buffer());
        if (iRet != 0) {
            BCLLog.e(TAG, "iRet != 0");
            return null;
        }

        return mHWVideoPlayer;
    }

    /**
     * Native code receives audioBuffer and fills it, and AudioPlayer.refreashAudio then plays the
     * bytes written there.
     */
    public Object createAudioPlayer(long threshold, int samplesPerSec, int numChannel, int dataType) {
        int iRet;
        AudioPlayer mAudioPlayer = new AudioPlayer();
        iRet = mAudioPlayer.createAudio(samplesPerSec, numChannel, dataType);
        if (iRet != 0) {
            BCLLog.e(TAG, "iRet != 0");
            return null;
        }

        // If native registration fails, null is returned even though the AudioPlayer was created
        // successfully.
        iRet = HW_DecodePlayerJNIAPI.GetInstance().setAudioPlayerHandle(threshold, mAudioPlayer.getAudioBuffer());
        if (iRet != 0) {
            BCLLog.e(TAG, "iRet != 0");
            return null;
        }
        return mAudioPlayer;
    }
    
    /**
     * This mirrors the long-threshold version but keys the audio buffer by an int handle ID.
     */
    public Object createAudioPlayer(int handleID, int samplesPerSec, int numChannel, int dataType) {
        int iRet;
        AudioPlayer mAudioPlayer = new AudioPlayer();
        iRet = mAudioPlayer.createAudio(samplesPerSec, numChannel, dataType);
        if (iRet != 0) {
            BCLLog.e(TAG, "iRet != 0");
            return null;
        }
        
        iRet = HW_DecodePlayerJNIAPI.GetInstance().setAudioPlayerHandle(handleID, mAudioPlayer.getAudioBuffer());
        if (iRet != 0) {
            BCLLog.e(TAG, "iRet != 0");
            return null;
        }
        return mAudioPlayer;
    }
}
