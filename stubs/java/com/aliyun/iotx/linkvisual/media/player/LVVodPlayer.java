/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.iotx.linkvisual.media.player.LVVodPlayer (not served by any registry).
 * Player of device and cloud recordings.
 */
package com.aliyun.iotx.linkvisual.media.player;

import android.content.Context;

import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVVodPlayerCompletionListener;

/**
 * Each data-source call builds a private source string and a start position of at least zero;
 * pause and resume only switch base-player states, and speed and completion listener are stored
 * but never read.
 */
public class LVVodPlayer extends LVBasePlayer {

    private String source;
    private long positionMs;
    private int playbackSpeed = 1;
    private ILVVodPlayerCompletionListener completionListener;

    public LVVodPlayer(Context context) {
        super(context);
    }

    public void setDataSourceByLocalRecordFileName(String iotId, String fileName) {
        source = iotId + "/" + fileName;
        positionMs = 0;
    }

    public void setDataSourceByLocalRecordTime(String iotId, int beginTime, int endTime, int seekTo, int channel) {
        source = iotId + "@" + beginTime + "-" + endTime + "#" + channel;
        positionMs = Math.max(0, seekTo) * 1000L;
    }

    public void setDataSourceByCloudRecordFileName(String iotId, String fileName, long seekToMs) {
        source = iotId + "/cloud/" + fileName;
        positionMs = Math.max(0, seekToMs);
    }

    @Override
    protected boolean hasDataSource() {
        return source != null;
    }

    public void setVodCompletionListener(ILVVodPlayerCompletionListener listener) {
        this.completionListener = listener;
    }

    public void pause() {
        if (getPlayerState() == LVPlayerState.STATE_BUFFERING || getPlayerState() == LVPlayerState.STATE_READY) {
            changeState(LVPlayerState.STATE_PREPARING);
        }
    }

    public void resume() {
        if (getPlayerState() == LVPlayerState.STATE_PREPARING) {
            changeState(LVPlayerState.STATE_BUFFERING);
        }
    }

    public void seekTo(long ms) {
        positionMs = Math.max(0, ms);
    }

    public long getCurrentPositionMs() {
        return positionMs;
    }

    public void setPlaybackSpeed(int speed) {
        this.playbackSpeed = speed;
    }
}
