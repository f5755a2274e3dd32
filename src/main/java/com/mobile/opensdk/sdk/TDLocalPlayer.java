package com.mobile.opensdk.sdk;

import android.os.Handler;
import android.view.SurfaceView;

import com.mobile.basesdk.bean.TDBaseLocalPlayerInfo;
import com.mobile.basesdk.businness.TDPlayerManage;

/**
 * Facade of a local (file) player. It keeps only the player id; every call looks up the
 * TDBaseLocalPlayerInfo that TDPlayerManage holds for that id at the moment of the call. When the
 * player is gone the call does nothing and reports -1, false or null.
 */
public class TDLocalPlayer {

    private final String playerId;

    public TDLocalPlayer(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerId() {
        return playerId;
    }

    private TDBaseLocalPlayerInfo info() {
        return TDPlayerManage.getInstance().getLocalPlayerInfo(playerId);
    }

    public void setHandler(Handler handler) {
        TDBaseLocalPlayerInfo info = info();
        if (info == null) {
            return;
        }
        info.setHandler(handler);
    }

    public boolean sdkLocalPlayVideoDecrypt(String password) {
        TDBaseLocalPlayerInfo info = info();
        if (info == null) {
            return false;
        }
        return info.sdkLocalPlayVideoDecryptWithPwd(password);
    }

    public int sdkPlayStep() {
        TDBaseLocalPlayerInfo info = info();
        if (info == null) {
            return -1;
        }
        return info.playLocalStep();
    }

    public int sdkPlayFastbackward() {
        TDBaseLocalPlayerInfo info = info();
        if (info == null) {
            return -1;
        }
        return info.sdkPlayFastbackward();
    }

    public long getPlayStatus() {
        TDBaseLocalPlayerInfo info = info();
        if (info == null) {
            return -1;
        }
        return info.getPlayStatus();
    }

    public int sdkPlayFast(int iSpeed) {
        TDBaseLocalPlayerInfo info = info();
        if (info == null) {
            return -1;
        }
        return info.sdkPlayFast(iSpeed);
    }

    public int pauseLocalPlay() {
        TDBaseLocalPlayerInfo info = info();
        if (info == null) {
            return -1;
        }
        return info.pauseLocalPlay();
    }

    public int resumeLocalPlay() {
        TDBaseLocalPlayerInfo info = info();
        if (info == null) {
            return -1;
        }
        return info.resumeLocalPlay();
    }

    public int setLocalPlayPos(int playPos) {
        TDBaseLocalPlayerInfo info = info();
        if (info == null) {
            return -1;
        }
        return info.setLocalPlayPos(playPos);
    }

    public int getLocalPlayPos() {
        TDBaseLocalPlayerInfo info = info();
        if (info == null) {
            return -1;
        }
        return info.getLocalPlayPos();
    }

    public float sdkPlayGetPos() {
        TDBaseLocalPlayerInfo info = info();
        if (info == null) {
            return -1;
        }
        return info.sdkPlayGetPos();
    }

    public int sdkPlayPause() {
        TDBaseLocalPlayerInfo info = info();
        if (info == null) {
            return -1;
        }
        return info.sdkPlayPause();
    }

    public int startLocalPlay(String recordFileInfo, boolean isLocalPlay) {
        TDBaseLocalPlayerInfo info = info();
        if (info == null) {
            return -1;
        }
        return info.startLocalPlay(recordFileInfo, isLocalPlay);
    }

    public void setPlayerDefaultMute(boolean isDefaultMute) {
        TDBaseLocalPlayerInfo info = info();
        if (info == null) {
            return;
        }
        info.setPlayerDefaultMute(isDefaultMute);
    }

    public int sdkPlayGetPlayTime() {
        TDBaseLocalPlayerInfo info = info();
        if (info == null) {
            return -1;
        }
        return info.sdkPlayGetPlayTime();
    }

    public int getLocalPlayTime() {
        TDBaseLocalPlayerInfo info = info();
        if (info == null) {
            return -1;
        }
        return info.getLocalPlayTime();
    }

    public int stopLocalPlay() {
        TDBaseLocalPlayerInfo info = info();
        if (info == null) {
            return -1;
        }
        return info.stopLocalPlay();
    }

    public int getDecodeType() {
        TDBaseLocalPlayerInfo info = info();
        if (info == null) {
            return -1;
        }
        return info.getDecodeType();
    }

    public int capturePicture(String pictureName) {
        TDBaseLocalPlayerInfo info = info();
        if (info == null) {
            return -1;
        }
        return info.capturePicture(pictureName);
    }

    public int sdkPlaySetPos(float level) {
        TDBaseLocalPlayerInfo info = info();
        if (info == null) {
            return -1;
        }
        return info.sdkPlaySetPos(level);
    }

    public long openSound() {
        TDBaseLocalPlayerInfo info = info();
        if (info == null) {
            return -1;
        }
        return info.openSound();
    }

    public int closeSound() {
        TDBaseLocalPlayerInfo info = info();
        if (info == null) {
            return -1;
        }
        return info.closeSound();
    }

    public int getLocalPlayTotalTime() {
        TDBaseLocalPlayerInfo info = info();
        if (info == null) {
            return -1;
        }
        return info.getLocalPlayTotalTime();
    }

    public long startAudioAMRPlay(String pathName) {
        TDBaseLocalPlayerInfo info = info();
        if (info == null) {
            return -1;
        }
        return info.startAudioAMRPlay(pathName);
    }

    public long startAudioRecordingPlay(int channel, String fileName) {
        TDBaseLocalPlayerInfo info = info();
        if (info == null) {
            return -1;
        }
        return info.startAudioRecordingPlay(channel, fileName);
    }

    public long stopAudioRecordingPlay(long handle) {
        TDBaseLocalPlayerInfo info = info();
        if (info == null) {
            return -1;
        }
        return info.stopAudioRecordingPlay(handle);
    }

    public SurfaceView getSurface() {
        TDBaseLocalPlayerInfo info = info();
        if (info == null) {
            return null;
        }
        return info.getSurface();
    }
}
