/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.iotx.linkvisual.media.player.LVBasePlayer (not served by any registry).
 * Common part of the live and recording players: it keeps its settings and state; a stream gives no frames.
 */
package com.aliyun.iotx.linkvisual.media.player;

import android.content.Context;

import com.aliyun.iotx.linkvisual.media.player.bean.LVDecoderStrategy;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayInfo;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerStoppedDrawingMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamConnectType;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerExternalRenderListener;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.aliyun.iotx.linkvisual.media.video.beans.Yuv420pFrame;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;

public abstract class LVBasePlayer {

    /** Error code of a start without a data source. */
    public static final int ERROR_NO_DATA_SOURCE = 1001;

    protected final Context context;
    private ILVPlayerListener playerListener;
    private ZoomableTextureView textureView;
    private LVVideoScalingMode scalingMode = LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT;
    private LVDecoderStrategy decoderStrategy = LVDecoderStrategy.LV_DECODER_STRATEGY_HARDWARE_FIRST;
    private LVPlayerStoppedDrawingMode stoppedDrawingMode = LVPlayerStoppedDrawingMode.LV_ALWAYS_BLACK;
    private volatile LVPlayerState state = LVPlayerState.STATE_IDLE;
    private boolean muted;
    private boolean recording;
    private ILVPlayerExternalRenderListener externalRenderListener;

    protected LVBasePlayer(Context context) {
        this.context = context;
    }

    /** True once a data source is set. */
    protected abstract boolean hasDataSource();

    public void setPlayerListener(ILVPlayerListener listener) {
        this.playerListener = listener;
    }

    public void setTextureView(ZoomableTextureView view) {
        this.textureView = view;
    }

    public ZoomableTextureView getTextureView() {
        return textureView;
    }

    /**
     * Scaling, decoder and stopped-drawing modes are only stored here and never read, while the
     * LinkVisual player applies them when it decodes and draws.
     */
    public void setVideoScalingMode(LVVideoScalingMode mode) {
        this.scalingMode = mode;
    }

    public void setDecoderStrategy(LVDecoderStrategy strategy) {
        this.decoderStrategy = strategy;
    }

    public void setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode mode) {
        this.stoppedDrawingMode = mode;
    }

    public void setUseExternalRender(boolean useVideo, boolean useAudio, ILVPlayerExternalRenderListener listener) {
        this.externalRenderListener = (useVideo || useAudio) ? listener : null;
    }

    /**
     * Connects to the stream: the player buffers and stays so, since the device sends no
     * frames. Without a data source the listener gets an error.
     */
    public void start() {
        if (!hasDataSource()) {
            if (playerListener != null) {
                playerListener.onError(new LVPlayerError(ERROR_NO_DATA_SOURCE, 0, "no data source"));
            }
            return;
        }
        // The state stops at buffering and never reaches ready, because nothing feeds frames in
        // this stub; the LinkVisual player moves on to ready once video arrives.
        changeState(LVPlayerState.STATE_PREPARING);
        changeState(LVPlayerState.STATE_BUFFERING);
    }

    public void stop() {
        recording = false;
        changeState(LVPlayerState.STATE_IDLE);
    }

    public void reset() {
        stop();
    }

    public void release() {
        stop();
        playerListener = null;
        externalRenderListener = null;
        textureView = null;
    }

    protected void changeState(LVPlayerState newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        if (playerListener != null) {
            playerListener.onPlayerStateChange(newState);
        }
    }

    public LVPlayerState getPlayerState() {
        return state;
    }

    public void mute(boolean mute) {
        this.muted = mute;
    }

    public boolean isMute() {
        return muted;
    }

    public void audioFocus() {
    }

    /**
     * No frame has been shown, so there is no picture to save.
     */
    public LVPlayerCode snapShotToFile(String path) {
        return LVPlayerCode.LV_PLAYER_ERROR_NO_FRAME;
    }

    /**
     * Recording needs a playing stream.
     */
    public LVPlayerCode startRecordingContent(String path) {
        if (path == null) {
            return LVPlayerCode.LV_PLAYER_ERROR_INVALID_PARAM;
        }
        if (state != LVPlayerState.STATE_READY && state != LVPlayerState.STATE_BUFFERING) {
            return LVPlayerCode.LV_PLAYER_ERROR_INVALID_STATE;
        }
        recording = true;
        return LVPlayerCode.LV_PLAYER_SUCCESS;
    }

    public LVPlayerCode stopRecordingContent() {
        if (!recording) {
            return LVPlayerCode.LV_PLAYER_ERROR_INVALID_STATE;
        }
        recording = false;
        return LVPlayerCode.LV_PLAYER_SUCCESS;
    }

    public LVStreamConnectType getStreamConnectType() {
        return hasDataSource() && state != LVPlayerState.STATE_IDLE
                ? LVStreamConnectType.LV_STREAM_CONNECT_TYPE_P2P
                : LVStreamConnectType.LV_STREAM_CONNECT_TYPE_UNKNOWN;
    }

    public LVPlayInfo getCurrentPlayInfo() {
        return new LVPlayInfo();
    }

    /**
     * @return null: no picture has been decoded
     */
    public Yuv420pFrame getYuv420pFrame() {
        return null;
    }
}
