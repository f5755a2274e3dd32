package com.mobile.wiget.audiovideo;

import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mobile.basesdk.bean.TDBaseLocalPlayerInfo;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.wiget.BusinessController;
import com.dranonix.bclloglibrary.core.BCLLog;

/**
 * Local player of the files the app saved itself (live view recordings, downloads, recorded
 * speeches), over the business library's file player. playFd is the handle of the open file, -1
 * while none is open; speeches play on their own handles, which the caller keeps.
 */
public class TDLocalPlayerInfo extends TDBaseLocalPlayerInfo {
    private String       playerId;
    private FrameLayout  frameLayout;
    private SurfaceView  surface;
    private Handler      localPlayerHandler;
    private long         playFd     = -1L;
    // 解码类型，1：软解
    private int          decodeType = 1;

    public TDLocalPlayerInfo(String playerId, FrameLayout frameLayout) {
        this.playerId = playerId;
        this.frameLayout = frameLayout;
    }

    @Override
    public String getPlayerId() {
        return playerId;
    }

    @Override
    public SurfaceView getSurface() {
        return surface;
    }

    @Override
    public void setHandler(Handler handler) {
        localPlayerHandler = handler;
    }

    /**
     * Opens the file and plays it when isNeedOpenFile is true (a file already open is closed
     * first); otherwise plays on the open file from where it was paused, at normal speed.
     */
    @Override
    public int startLocalPlay(String recordFilePath, boolean isNeedOpenFile) {
        if (recordFilePath == null || "".equals(recordFilePath)) {
            BCLLog.e("recordFilePath == null");
            return TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
        }
        if (isNeedOpenFile || playFd == -1L) {
            if (playFd != -1L) {
                stopLocalPlay();
            }
            // The surface takes the container's id, as the live player's does.
            if (surface == null && frameLayout != null) {
                surface = new SurfaceView(frameLayout.getContext());
                surface.setId(frameLayout.getId());
                surface.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                frameLayout.addView(surface);
            }
            long fd = BusinessController.getInstance().sdkPlayOpenFile(decodeType, surface, recordFilePath);
            if (fd == -1L) {
                BCLLog.e("sdkPlayOpenFile failed");
                return TDConstants.TDMessageCode.TD_SDK_LOCAL_PLAYBACK_PLAY_FAILED.getValue();
            }
            playFd = fd;
        }
        return BusinessController.getInstance().sdkPlayPlay(playFd);
    }

    @Override
    public int stopLocalPlay() {
        if (playFd == -1L) {
            BCLLog.e("playFd == -1");
            return TDConstants.TDMessageCode.TD_SDK_LOCAL_PLAYBACK_NOT_PLAY.getValue();
        }
        closeSound();
        BusinessController.getInstance().sdkPlayStop(playFd);
        int result = BusinessController.getInstance().sdkPlayCloseFile(playFd);
        playFd = -1L;
        return result;
    }

    @Override
    public int destroy() {
        int result = -1;
        if (playFd != -1L) {
            result = stopLocalPlay();
        }
        if (surface != null && frameLayout != null) {
            frameLayout.removeView(surface);
        }
        surface = null;
        return result;
    }

    @Override
    public int pauseLocalPlay() {
        return sdkPlayPause();
    }

    @Override
    public int sdkPlayPause() {
        if (playFd == -1L) {
            return TDConstants.TDMessageCode.TD_SDK_LOCAL_PLAYBACK_NOT_PLAY.getValue();
        }
        return BusinessController.getInstance().sdkPlayPause(playFd);
    }

    /**
     * Plays on at normal speed, after fast forward or backward.
     */
    @Override
    public int resumeLocalPlay() {
        if (playFd == -1L) {
            return TDConstants.TDMessageCode.TD_SDK_LOCAL_PLAYBACK_NOT_PLAY.getValue();
        }
        return BusinessController.getInstance().sdkPlayPlay(playFd);
    }

    @Override
    public int sdkPlayFast(int iSpeed) {
        if (playFd == -1L) {
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        return BusinessController.getInstance().sdkPlayFast(playFd, iSpeed);
    }

    @Override
    public int sdkPlayFastbackward() {
        if (playFd == -1L) {
            return -1;
        }
        return BusinessController.getInstance().sdkPlayFastbackward(playFd);
    }

    @Override
    public int playLocalStep() {
        if (playFd == -1L) {
            return -1;
        }
        return BusinessController.getInstance().sdkPlayStep(playFd);
    }

    /**
     * The position is a percentage of the file's total time; the library seeks in milliseconds.
     */
    @Override
    public int sdkPlaySetPos(float level) {
        if (playFd == -1L) {
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        int totalTime = BusinessController.getInstance().sdkPlayGetTotalTime(playFd);
        return BusinessController.getInstance().sdkPlaySetPos(playFd, (int) (level * totalTime / 100));
    }

    @Override
    public int setLocalPlayPos(int playPos) {
        return sdkPlaySetPos(playPos);
    }

    /**
     * Played time as a percentage of the total time, e.g. 30000 of 120000 ms gives 25.
     */
    @Override
    public float sdkPlayGetPos() {
        if (playFd == -1L) {
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        int totalTime = BusinessController.getInstance().sdkPlayGetTotalTime(playFd);
        if (totalTime <= 0) {
            return 0;
        }
        return (float) BusinessController.getInstance().sdkPlayGetPlayTime(playFd) / totalTime * 100;
    }

    @Override
    public int getLocalPlayPos() {
        return (int) sdkPlayGetPos();
    }

    @Override
    public int sdkPlayGetPlayTime() {
        if (playFd == -1L) {
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        return BusinessController.getInstance().sdkPlayGetPlayTime(playFd);
    }

    @Override
    public int getLocalPlayTime() {
        return sdkPlayGetPlayTime();
    }

    @Override
    public int getLocalPlayTotalTime() {
        if (playFd == -1L) {
            return 0;
        }
        return BusinessController.getInstance().sdkPlayGetTotalTime(playFd);
    }

    @Override
    public int capturePicture(String pictureName) {
        if (pictureName == null || "".equals(pictureName)) {
            return -1;
        }
        if (decodeType == 0) {
            return TDConstants.TDMessageCode.TD_VIDEO_HW_DECODER_CAPTURE_PICTURE.getValue();
        }
        if (playFd == -1L) {
            BCLLog.e("playFd == -1");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        return BusinessController.getInstance().sdkPlayCapturePic(playFd, 0, pictureName);
    }

    @Override
    public long openSound() {
        if (playFd == -1L) {
            return TDConstants.TDMessageCode.TD_SDK_LOCAL_PLAYBACK_NOT_PLAY.getValue();
        }
        return BusinessController.getInstance().sdkPlayOpenAudio(playFd);
    }

    @Override
    public int closeSound() {
        if (playFd == -1L) {
            return TDConstants.TDMessageCode.TD_SDK_LOCAL_PLAYBACK_NOT_PLAY.getValue();
        }
        return BusinessController.getInstance().sdkPlayCloseAudio(playFd);
    }

    /**
     * The sound of a file follows openSound and closeSound, which the callers make after the start.
     */
    @Override
    public void setPlayerDefaultMute(boolean isDefaultMute) {
    }

    @Override
    public boolean sdkLocalPlayVideoDecryptWithPwd(String password) {
        if (password == null || playFd == -1L) {
            return false;
        }
        return BusinessController.getInstance().sdkLocalPlayVideoDecrypt(playFd, password) == 0;
    }

    /**
     * Plays a speech file of the given voice type on the phone; the handle, or -1.
     */
    @Override
    public long startAudioRecordingPlay(int channel, String fileName) {
        if (fileName == null || "".equals(fileName)) {
            return -1;
        }
        return BusinessController.getInstance().sdkStartAudioRecordingPlayEx(1, channel, fileName);
    }

    @Override
    public long stopAudioRecordingPlay(long handle) {
        return BusinessController.getInstance().sdkStopAudioRecordingPlayEx(handle);
    }

    @Override
    public long startAudioAMRPlay(String pathName) {
        if (pathName == null || "".equals(pathName)) {
            return -1;
        }
        return BusinessController.getInstance().sdkStartAudioAMRPlay(1, pathName);
    }

    @Override
    public int getDecodeType() {
        return decodeType;
    }

    @Override
    public long getPlayStatus() {
        return playFd;
    }

    @Override
    public long getPlayFd() {
        return playFd;
    }

    @Override
    public void setPlayFd(int fd) {
        playFd = fd;
    }

    /**
     * The library's messages for local files become handler messages carrying playFd as obj:
     * play end (28), hardware decoder error (55), encrypted video (26), wrong password (27).
     */
    @Override
    public void sendMainMessage(int what, String content, int arg1) {
        if (localPlayerHandler == null) {
            BCLLog.e("localPlayerHandler == null");
            return;
        }
        int code;
        switch (what) {
            case 28:
                code = TDConstants.TDMessageCode.TD_SDK_LOCAL_PLAYBACK_PLAY_END.getValue();
                break;
            case 55:
                code = TDConstants.TDMessageCode.TD_SDK_HW_LOCAL_DECODER_ERROR.getValue();
                break;
            case 26:
                code = TDConstants.TDMessageCode.TD_SDK_LOCAL_PLAYBACK_VIDEO_ENCRYPT.getValue();
                break;
            case 27:
                code = TDConstants.TDMessageCode.TD_SDK_LOCAL_PLAYBACK_VDECRYPT_FAILED.getValue();
                break;
            default:
                return;
        }
        Message message = new Message();
        message.what = code;
        message.obj = playFd;
        localPlayerHandler.sendMessage(message);
    }
}
