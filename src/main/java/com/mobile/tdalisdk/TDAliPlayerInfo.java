/*
 * Wraps the LinkVisual live and on-demand players for one device channel behind the
 * TDBasePlayerInfo API. Live view, time- or file-based playback, cloud HLS playback, talk, PTZ,
 * recording, snapshots and download all go through a PanelDevice for iotId, whose invokeService
 * calls send a service identifier with JSON arguments. Player callbacks and device events become
 * internal type numbers that are handed to sendMainMessage, which posts TDMessageCode messages
 * with playerId as obj to the caller's Handler. Two inner Handlers run timers for connect
 * progress, download polling, network recovery and PTZ position. Messages are dropped while no
 * Handler is set, and destroy releases the players, timers and network listener.
 */
package com.mobile.tdalisdk;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelEventCallback;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.aliyun.iotx.linkvisual.media.audio.AudioParams;
import com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomError;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomMode;
import com.aliyun.iotx.linkvisual.media.liveintercom.listener.ILVLiveIntercomListener;
import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.aliyun.iotx.linkvisual.media.player.LVVodPlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVDecoderStrategy;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerStoppedDrawingMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerExternalRenderListener;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVVodPlayerCompletionListener;
import com.aliyun.iotx.linkvisual.media.video.beans.Yuv420pFrame;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.Client_PTZ_UserData;
import com.mobile.basesdk.bean.FacePicInfo;
import com.mobile.basesdk.bean.LocationConfig;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.basesdk.bean.LogonHostInfo;
import com.mobile.basesdk.bean.PlayBackTimeZoomInfo;
import com.mobile.basesdk.bean.RealPlayStageInfo;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDFrameTimeInfo;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.bean.TDLdcInfo;
import com.mobile.basesdk.bean.TDPtzPosInfo;
import com.mobile.basesdk.bean.TalkEncoderInfo;
import com.mobile.basesdk.businness.TDBasePlayerInfo;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.businness.TDPlayerManage;
import com.mobile.basesdk.callback.TDExternalRenderListener;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.callback.TDSDKListener.TDConnectProgressCallBack;
import com.mobile.basesdk.callback.TDSDKListener.TDDownloadVideoCallback;
import com.mobile.basesdk.callback.TDSDKListener.TDGetPlayBackSessonIdCallBack;
import com.mobile.basesdk.callback.TDSDKListener.TDGetRealPlayEncryptCallBack;
import com.mobile.basesdk.callback.TDSDKListener.TDGetTalkEncoderCallBack;
import com.mobile.basesdk.callback.TDSDKListener.TDOpenTalkCallback;
import com.mobile.basesdk.callback.TDSDKListener.TDPTZControlCallBack;
import com.mobile.basesdk.callback.TDSDKListener.TDRealPlayDecryptCallBack;
import com.mobile.basesdk.callback.TDSDKListener.TDSet3DCallBack;
import com.mobile.basesdk.callback.TDSDKListener.TDSetTalkParamCallBack;
import com.mobile.basesdk.config.SDKMacro;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.config.TDConstants.TDMessageCode;
import com.mobile.basesdk.utils.TimeZomeUtil;
import com.mobile.jni.CommonUtilJNIAPI;
import com.mobile.wiget.util.NetworkUtils;
import com.mobile.wiget.util.NetworkUtils.NetworkType;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.util.TimeZone;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TDBasePlayerInfo 子类  封装阿里云播放
 */
public class TDAliPlayerInfo extends TDBasePlayerInfo implements NetworkUtils.OnNetworkStatusChangedListener {

    private String TAG = "TDAliPlayerInfo";
    /**
     * Counts automatic live restarts after sub-code 1000 or 1005 errors. The error listener stops
     * restarting once it reaches 10, and the count is reset to 0 only in destroy, so later errors
     * of those kinds on the same object are reported but not retried.
     */
    private int connectCount;
    private SurfaceView surface;
    /**
     * Texture view handed out by TDAliPlayerManager together with the live or VOD player. It may
     * still sit in another container, so every attach first empties its old FrameLayout parent
     * before adding it here.
     */
    private ZoomableTextureView zoomableTextureView;
    /**
     * Texture view created by getHLSPlayer for cloud playback; it is dropped together with
     * hlsPlayer in releasePlayback and destroy.
     */
    private ZoomableTextureView hlsZoomableTextureView;
    private LVVodPlayer vodPlayer;
    /**
     * Separate player for cloud HLS playback, built here rather than by the manager. When both
     * vodPlayer and hlsPlayer exist, seek, state checks and position reads use hlsPlayer.
     */
    private LVVodPlayer hlsPlayer;
    /**
     * True while a playback session runs. startRealPlay refuses to start while it is set, and
     * sound, snapshot and record calls use it to choose the playback players instead of the live
     * one.
     */
    private boolean isPlayBackPlay = false;
    /**
     * 0 when stopped, 1 while playing (set on the first playback frame or on seek ready), 2 after
     * pausePlayback; pause and resume check these values before acting.
     */
    private int playBackStatus;
    private boolean recordStatus = false;
    /**
     * Start of the requested playback range in epoch milliseconds; updateHardPlay adds the player
     * position to it to get the absolute time being shown.
     */
    private long startPlayBackTime = 0;
    private boolean isSoundStatus = false;
    private boolean isTalkState;
    /**
     * Password of the current playback. When an encryption event arrives, an empty value reports
     * the video as encrypted and a non-empty one as a failed decrypt.
     */
    private String playBackPwd;
    /**
     * Last encryption state the device reported for live view, returned by isRealPlayEncrypt().
     */
    private boolean isRealPlayEncrypt;
    //play_back
    private Calendar playBackStartTime;
    /**
     * Requested playback range. playBackSeek only accepts times strictly inside it, and download
     * progress is measured between these two values.
     */
    private Calendar playBackEndTime;
    /**
     * Device playback session id. It is static, so every instance shares the value last written by
     * any of them, and device events are matched against it.
     */
    public static long sessonId = -1;
    private AudioManager audioManager;
    private String thumbImagePath;
    /**
     * True while a download runs. It is set by downloadVideo and cleared by stopTimerProgress or a
     * download error; while set, the first playback frame starts recording and any VOD player
     * error ends the download.
     */
    private boolean downloadVideo;
    private TDDownloadVideoCallback downloadVideoCallback;
    /**
     * Seek offset of the last file-based playback, compared by saveSessionId to decide whether a
     * new request keeps the collected session ids.
     */
    private long playBackSeekToMs;
    /**
     * Download progress seen on the previous poll, and below it how many polls in a row returned
     * that same value.
     */
    private long lastTimeTimeInMillis;
    private int currentSameProgressCount;
    /**
     * Target file for download recording, passed to startLocalRecordWithFile at the first playback
     * frame.
     */
    private String filePath;
    private boolean isPlayBackStop;
    /**
     * Session ids issued for the current file-playback request. RecordNoFileEvent stops playback
     * only when its id is in this list or is -1.
     */
    private List<Long> sessionIds;
    /**
     * Offset passed to the HLS data source; updateHardPlay subtracts it from the HLS position.
     */
    private long seekToPosition;

    /**
     * Live player obtained from TDAliPlayerManager by parentId in getLivePlayer or
     * getExternalRenderPlayer, and set to null in destroy.
     */
    private LVLivePlayer player;
    private String playerId;
    private FrameLayout contentView;
    private String iotId;
    private int streamType;
    private String parentId;
    /**
     * 1 selects forced software decoding; any other value set through setVideoDecoderType selects
     * hardware-first decoding at the next start.
     */
    private int decoderType = 1;
    private boolean isHaveHigherLevelUser = false;
    private Handler playerHandler;
    private int channelNo;
    /**
     * True once live view has shown its first frame or was decrypted. Talk, PTZ, zoom, wiper,
     * presets, record and snapshot calls depend on it.
     */
    private boolean isPlay = false;
    private PanelDevice panelDevice;
    /**
     * log连接的fd
     **/
    private int logonFd = -1;
    /**
     * 播放的fd
     **/
    private int playFd = -1;

    /**
     * 对讲的fd
     **/
    private int talkFd = -1;
    /**
     * Simulated connect progress in percent, grown by the MESS_CONNECT tick and kept below 100.
     */
    private int connectProgress = 0;
    /**
     * Delay in milliseconds between MESS_CONNECT ticks.
     */
    private static final int connectRefreshTime = 200;
    /**
     * Message kinds handled by ConnectHandler; all of them share one handler, so removing one kind
     * leaves the others pending.
     */
    private static final int MESS_CONNECT = 1;
    private static final int MESS_UPDATE_DOWNLOAD_PROGRESS = 2;
    private static final int MESS_UPDATE_DOWNLOAD_CAPTURE = 3;
    private static final int MESS_LOGOUT_ALL_DEVICE = 4;
    private static final int MESS_NET_DISCONNECT_REPLAY = 5;
    /**
     * Number of one-second download polls with unchanged progress after which the download is
     * ended.
     */
    private static final int SAME_PROGRESS_COUNT = 12;
    private ConnectHandler connectHandler;
    private ILVPlayerExternalRenderListener aliExternalRenderListener;
    /**
     * Carries frame timestamps from the external render callback to GetYuvThread. It has one slot
     * and is recreated on each setUseExternalRender.
     */
    private ArrayBlockingQueue<Long> feedFrameQueue;
    /**
     * Live buffered frame count; the default 5 also selects a 500 ms jitter buffer, any other
     * value 1000 ms.
     */
    private int frameCount = 5;
    private TDExternalRenderListener externalRenderListener;
    private GetYuvThread getYuvThread;
    private Disposable noFrameSubscribe;
    /**
     * Playback failures reported so far, sent as arg1 with TD_VIDEO_HARDPLAY_PLAY_FAILED and as
     * the second value of the progress callback. A rendered playback frame resets it to 0.
     */
    private int pbReConnectCount = 0;
    private LVLiveIntercom liveTalk;

    /**
     * Error message text that, together with sub-code 1009, marks the device as busy.
     */
    private final String CONNECT_MORE = "stream count exceed quota";

    private TDSDKListener.TDConnectProgressCallBack tdConnectProgressCallBack;

    /**
     * When true, playback starts run the simulated progress timer and the first frame or seek
     * ready stops it.
     */
    private boolean isShowConnectProgress;
    /**
     * True while PTZ position updates are running; it guards against starting a second message
     * chain.
     */
    private boolean isShowDevicePosition = false;
    /**
     * Whether the lost-video and long-no-frame states were already shown. The no-frame timer waits
     * 8 s while isHaveShowLongNoFrame is false and 16 s once it is true.
     */
    private boolean isHaveShowLostVideo = true;
    private boolean isHaveShowLongNoFrame = true;

    /**
     * Encryption flag for the current live start. While true, stopRealPlay keeps the player
     * listener attached so the start after videoDecrypt still reports frames and errors.
     */
    private boolean isPlayerEncrypt;

    public TDAliPlayerInfo(String palyerId, String iotId, String parentId, int channelNo, int streamType) {
        this.playerId = palyerId;
        this.channelNo = channelNo;
        this.streamType = streamType;
        this.iotId = iotId;
        this.parentId = parentId;
        // One PanelDevice per instance carries every service call and event subscription for this
        // iotId.
        this.panelDevice = new PanelDevice(iotId);

        // Registers for network changes; destroy is the only place that unregisters this instance.
        NetworkUtils.registerNetworkStatusChangedListener(this, Utils.getApp());
    }

    /**
     * 设置播放下面是否显示播放边框
     *
     * @param isShowBorder 是否显示
     */
    private boolean isShowBorder = true;

    @Override
    public void setFatherViewShowBorder(boolean isShowBorder) {
        // Read by initWithFatherView; the player setup paths set the 1 dp padding whatever this
        // flag is.
        this.isShowBorder = isShowBorder;
    }


    @Override
    public boolean initWithFatherView(FrameLayout contentView) {
        this.contentView = contentView;
        // The SurfaceView is built only on the first call with a container; later calls keep it
        // and only reset the container's alpha.
        if (surface == null) {

            if (contentView != null) {
                SurfaceView surface = new SurfaceView((contentView.getContext()));
                // The surface takes the container's id, then fills it with match-parent layout
                // parameters.
                surface.setId(contentView.getId());
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                surface.setLayoutParams(layoutParams);
                this.surface = surface;
                if (isShowBorder) {
                    // One dp in pixels, rounded: density 2.75 gives 2.75 + 0.5 = 3.25, cast to 3.
                    int padding = (int) (1 * Resources.getSystem().getDisplayMetrics().density + 0.5f);
                    this.contentView.setPadding(padding, padding, padding, padding);
                }
                // The container is emptied first so the new surface is its only child.
                this.contentView.removeAllViews();
                this.contentView.addView(surface);
            }
        }
        if (contentView != null) {
            contentView.setAlpha(1);
        }
        return true;
    }

    /**
     * 初始化实时视频
     */
    private void getLivePlayer() {
        // Only the first call fetches the player and attaches its view; later calls just mute it
        // again.
        if (player == null) {

            // The manager hands out the player together with its texture view, keyed by parentId.
            livePlayerEx = TDAliPlayerManager.getInstance().getAliPlayer(parentId);
            zoomableTextureView = livePlayerEx.getZoomableTextureView();
            player = livePlayerEx.getLivePlayer();

            int padding = (int) (1 * Resources.getSystem().getDisplayMetrics().density + 0.5f);
            if (contentView != null) {
                contentView.setPadding(padding, padding, padding, padding);
                contentView.removeAllViews();
                // The texture view may still belong to another container; emptying that
                // FrameLayout detaches it, since addView throws for a view that already has a
                // parent.
                ViewParent parent = zoomableTextureView.getParent();
                if (parent instanceof FrameLayout) {
                    ((FrameLayout) parent).removeAllViews();
                }
                contentView.addView(zoomableTextureView);
            }
            // The player may retry its own connection up to 10 times and keeps the last frame on
            // screen after stopping.
            player.setReconnectCount(10);
            player.setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_KEEP_LAST_FRAME);
        }
        // Live audio starts muted; openSound unmutes it.
        player.mute(true);
    }

    private TDAliPlayerManager.LivePlayerEx livePlayerEx;
    private TDAliPlayerManager.VodPlayerEx vodPlayerEx;

    private LVVodPlayer getOrCreateVodPlayer() {
        // Each call re-fetches the VOD player from the manager and reattaches its texture view;
        // getVodPlayer calls this only while vodPlayer is null.
        vodPlayerEx = TDAliPlayerManager.getInstance().getOrCreateVodPlayer(parentId);
        zoomableTextureView = vodPlayerEx.getZoomableTextureView();
        vodPlayer = vodPlayerEx.getVodPlayer();

        if (contentView != null) {
            int padding = (int) (1 * Resources.getSystem().getDisplayMetrics().density + 0.5f);
            contentView.setPadding(padding, padding, padding, padding);
            contentView.removeAllViews();
            ViewParent parent = zoomableTextureView.getParent();
            if (parent != null) {
                if (parent instanceof FrameLayout) {
                    ((FrameLayout) parent).removeAllViews();
                }
            }
            contentView.addView(zoomableTextureView);
        }
        // Playback audio starts muted until openSound.
        vodPlayer.mute(true);

        return vodPlayer;
    }

    @Override
    public void setBackWindowsChanged(FrameLayout contentView) {
        // Moves the playback texture view into a new container and rebinds it to vodPlayer; a null
        // container only detaches it. Nothing happens until a VOD player and its view exist,
        // though the container is stored either way.
        this.contentView = contentView;
        int padding = (int) (1 * Resources.getSystem().getDisplayMetrics().density + 0.5f);
        if (vodPlayer == null) {
            BCLLog.e("vodPlayer == null");
            return;
        }
        if (zoomableTextureView == null) {
            BCLLog.e("zoomableTextureView == null");
            return;
        }
        if (this.contentView != null) {

            this.contentView.setPadding(padding, padding, padding, padding);
            this.contentView.removeAllViews();
            ViewParent parent = zoomableTextureView.getParent();
            if (parent instanceof FrameLayout) {
                ((FrameLayout) parent).removeAllViews();
            }
            this.contentView.addView(zoomableTextureView);
            vodPlayer.setTextureView(zoomableTextureView);
        } else {
            ViewParent parent = zoomableTextureView.getParent();
            if (parent instanceof FrameLayout) {
                ((FrameLayout) parent).removeAllViews();
            }
        }
    }

    @Override
    public boolean isRealPlayEncrypt() {
        return isRealPlayEncrypt;
    }

    /**
     * When true, destroy empties the container as well as dropping its reference.
     */
    private boolean isRemoveSurface;

    @Override
    public void setRemoveSurfacce(boolean isRemoveSurface) {
        this.isRemoveSurface = isRemoveSurface;
    }

    /**
     * 移除或重新添加视频画面
     *
     * @param isRemove
     */
    @Override
    public void removeOrAddVideoSurface(boolean isRemove) {
        // Removing empties the whole container. Adding puts the texture view back only while it
        // has no parent, so a view already shown elsewhere is left where it is.
        if (isRemove) {
            if (this.contentView != null) {
                this.contentView.removeAllViews();
            }
        } else {
            if (this.contentView != null) {
                if (zoomableTextureView != null) {
                    if (zoomableTextureView.getParent() == null) {
                        this.contentView.addView(zoomableTextureView);
                    }
                }
            }
        }
    }

    private boolean isVideoVip = false;

    @Override
    public boolean getIsVideoVip() {
        return isVideoVip;
    }

    @Override
    public void setVideoVip(boolean isVideoVip) {
        this.isVideoVip = isVideoVip;
    }

    private boolean isPlayByVipModeSuccess = false;

    @Override
    public boolean getIsPlayByVipModeSuccess() {
        return isPlayByVipModeSuccess;
    }

    @Override
    public void setPlayByVipModeSuccess(boolean isPlayByVipModeSuccess) {
        this.isPlayByVipModeSuccess = isPlayByVipModeSuccess;
    }

    @Override
    public String getPlayerId() {
        return this.playerId;
    }

    @Override
    public int getStreamType() {
        return streamType;
    }

    @Override
    public int getBufferedFrameCount() {
        return frameCount;
    }

    @Override
    public int getDecoderType() {
        return decoderType;
    }

    @Override
    public SurfaceView getSurface() {
        return surface;
    }

    @Override
    public String getDeviceId() {
        return iotId;
    }

    @Override
    public int getPlayFd() {
        return playFd;
    }

    @Override
    public int getTalkFd() {
        return talkFd;
    }

    @Override
    public void setHandler(Handler playerHandler) {
        this.playerHandler = playerHandler;
    }

    @Override
    public boolean setSurfaceView(SurfaceView surface) {
        // A surface refused by TDPlayerManage is not stored and false is returned.
        if (!TDPlayerManage.getInstance().checkSurfaceViewCanUse(surface)) {
            BCLLog.e("!TDPlayerManage.getInstance().checkSurfaceViewCanUse(surface)");
            return false;
        }
        this.surface = surface;
        return true;
    }

    @Override
    public boolean isHaveShowLostVideo() {
        return isHaveShowLostVideo;
    }

    @Override
    public boolean isHaveShowLongNoFrame() {
        return isHaveShowLongNoFrame;
    }

    @Override
    public void setHaveShowLostVideo(boolean isHaveShowLostVideo) {
        this.isHaveShowLostVideo = isHaveShowLostVideo;
    }

    @Override
    public void setHaveShowLongNoFrame(boolean isHaveShowLongNoFrame) {
        this.isHaveShowLongNoFrame = isHaveShowLongNoFrame;
    }

    @Override
    public void setVideoStream(int streamType) {
        this.streamType = streamType;
    }

    @Override
    public void setVideoBufferedFrameCount(int frameCount) {
        // Stops a running live player; the new count and its jitter size take effect only at the
        // next startRealPlay, which reads frameCount.
        this.frameCount = frameCount;
        if (isPlay) {
            if (player != null) {
                player.stop();
            }
        }
    }

    @Override
    public void setPlayBackStatus(int playBackStatus) {
        this.playBackStatus = playBackStatus;
    }

    @Override
    public void setPlayerContentMode(int mode) {
        if (player != null) {
            player.setVideoScalingMode(convertScalingMode(mode));
        }
    }

    private LVVideoScalingMode convertScalingMode(int mode) {
        // 1 maps to FILL, 2 to FIT, and any other value falls back to FILL.
        if (mode == 1) {
            return LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL;
        } else if (mode == 2) {
            return LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FIT;
        }
        return LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL;
    }

    @Override
    public int startRealPlay() {
        // Live view and playback share the view, so a live start is refused while playback runs.
        if (isPlayBackPlay) {
            BCLLog.e("Currently playing remote playback");
            return TDMessageCode.TD_SDK_DEVICE_PLAYBACK_ISPLAY.getValue();
        }
        super.startRealPlay();
        // Without an external renderer the player draws into its texture view; with one, no view
        // is attached and frames go to GetYuvThread instead.
        if (externalRenderListener == null) {
            getLivePlayer();
        } else {
            getExternalRenderPlayer();
            setUseExternalRender();
        }

        // The player is fetched before these checks, so an empty iotId still leaves it attached
        // and muted.
        if (TextUtils.isEmpty(iotId)) {
            BCLLog.e("PlayerException IoTID= NULL");
            return -1;
        }

        if (player == null) {
            BCLLog.e("PlayerException player= NULL");
            return -1;
        }
        // Lens data is read again from the first SEI of this stream.
        isHaveGetSei = false;
        player.setPlayerListener(new ILVPlayerListener() {
            @Override
            public void onPlayerStateChange(LVPlayerState state) {
                BCLLog.d("onPlayerStateChange:" + state);
                switch (state) {

                    case STATE_BUFFERING:
                        BCLLog.i(TAG, "STATE_BUFFERING");
                        // Type 84 posts a loading-stage message carrying STAGE_STATE_BUFFERING in
                        // its Bundle.
                        sendMainMessage(84, "", 0);
                        break;
                    case STATE_IDLE:
                        BCLLog.i(TAG, "STATE_IDLE");
                        break;
                    case STATE_READY:
                        BCLLog.i(TAG, "STATE_READY");
                        break;
                    case STATE_ENDED:
                        BCLLog.i(TAG, "STATE_ENDED");
                        break;
                }
            }

            @Override
            public void onRenderedFirstFrame(int i) {
                BCLLog.e(TAG, "onRenderedFirstFrame:--First frame ");
                // The first frame cancels the no-frame timer, clears the lost-video flag and marks
                // live view as playing; type 40 posts TD_VIDEO_REALPLAY_FIRST_FRAME.
                stopLongTimeNoFrameCheck();
                isHaveShowLostVideo = false;
                isPlay = true;
                sendMainMessage(40, "", 0);
            }

            @Override
            public void onVideoSizeChanged(int i, int i1) {
                // Widths above 4096 pixels are reported as unsupported through type 160016;
                // playback listeners use type 110 for the same case.
                if (i > 4096) {
                    sendMainMessage(160016, "", 0);
                }
            }

            @Override
            public void onError(LVPlayerError e) {
                BCLLog.e("PlayerException e:" + e.getMessage() + "\n" + e.getSubCode() + "\n" + e.getCode());
                // Sub-codes 1000 and 1005 report the error and restart the stream up to 10 times;
                // 1100 stops and restarts at once without a limit; 1009 reports busy only when the
                // message equals CONNECT_MORE; other sub-codes are only logged.
                switch (e.getSubCode()) {
                    case 1000:
                    case 1005:
                        sendVideoPlayError(e.getSubCode());
                        isSoundStatus = false;
                        // Lists this process's open file descriptors under /proc; at 1000 or more
                        // no restart is tried.
                        File[] files = new File("/proc/" + android.os.Process.myPid() + "/fd").listFiles();
                        BCLLog.d("files.lingth:" + files.length);
                        if (files.length >= 1000) {
                            return;
                        }
                        if (connectCount < 10) {
                            connectCount += 1;
                            if (player != null) {
                                // The player is reset before startRealPlay sets its data source
                                // and listener again.
                                player.reset();
                            }
                            startRealPlay();
                        }
                        break;
                    case 1100:
                        stopRealPlay();
                        startRealPlay();
                        break;
                    case 1009:
                        if (e.getMessage() != null && e.getMessage().equals(CONNECT_MORE)) {
                            Message message = new Message();
                            message.what = TDMessageCode.TD_VIDEO_REALPLAY_DEVICE_BUSY.getValue();
                            message.obj = playerId;
                            playerHandler.sendMessage(message);
                            sendVideoPlayError(e.getSubCode());
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onVideoJitterBufferEmpty() {
                // An empty jitter buffer is reported as lost video through type 58.
                BCLLog.d("ali TD_VIDEO_LOST_VIDEO_FRAME");
                sendMainMessage(58, "", 0);
            }

            @Override
            public void onSeiInfoUpdate(byte[] bytes, int api, long l) {
                // Both SEI variants feed the same parser.
                setSeiInfo(bytes);
            }

            @Override
            public void onStandardSeiInfoUpdate(byte[] bytes, int api, long l) {
                setSeiInfo(bytes);
            }
        });

        if (player != null) {
            player.setLiveDataSource(iotId, convertStreamType(streamType), 3000);
            // A 5-frame buffer pairs with a 500 ms maximum jitter buffer; any other count gets
            // 1000 ms.
            player.setBufferedFrameCount(frameCount);
            if (frameCount == 5) {
                player.setMaxJitterBufferSizeInMs(500);
            } else {
                player.setMaxJitterBufferSizeInMs(1000);
            }
            BCLLog.e("Set playback source：iotid:" + iotId + "---streamType:" + streamType + "---frameCount:" + frameCount);
            // decoderType 1 forces software decoding, any other value tries hardware first.
            if (decoderType == 1) {
                player.setDecoderStrategy(LVDecoderStrategy.LV_DECODER_STRATEGY_FORCE_SOFT);
            } else {
                player.setDecoderStrategy(LVDecoderStrategy.LV_DECODER_STRATEGY_HARDWARE_FIRST);
            }
        }

        //1底层能力查询是否加密
        isPlayerEncrypt = false;//这里需要重置成false
        // The encryption query is asynchronous. When it reports encryption, its callback mutes,
        // stops the player and posts TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.
        getRealPlayIsEncrypt(new TDGetRealPlayEncryptCallBack() {
            @Override
            public void onSuccess(boolean isEncrypte) {
                isPlayerEncrypt = isEncrypte;
                isRealPlayEncrypt = isEncrypte;
                if (isEncrypte) {

                    closeSound(); //关闭声音
                    stopRealPlay(); //停止播放

                    Message message = new Message();
                    message.what = TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue();
                    message.obj = playerId;
                    playerHandler.sendMessage(message);
                }
            }

            @Override
            public void onError(int errorCode) {

            }
        });
        //1.1 不加密的情况直接播放
        if (!isPlayerEncrypt) {
            // isPlayerEncrypt was reset to false above, so this start runs unless the query
            // callback has already set it. Starting also subscribes to device events and arms the
            // no-frame timer.
            if (player != null) {
                player.start();
                onPlayStateChange();
                startLongTimeNoFrameCheck();
            }
        }
        //1.2 加密的情况等待输入密码
        //之后在videoDecrypt方法中处理解密

        return 0;
    }

    /**
     * 启动长时间无图像检测计时器
     */

    private void startLongTimeNoFrameCheck() {
        // Cancels any earlier timer first, so only one is armed at a time.
        stopLongTimeNoFrameCheck();
        noFrameSubscribe = Observable.timer(!isHaveShowLongNoFrame ? 8 : 16, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Fires only if no first frame cancelled the timer: TD_VIDEO_LONG_NO_FRAME
                        // is posted, then the live stream is restarted unless the process already
                        // holds 1000 or more file descriptors.
                        Message message = new Message();
                        message.what = TDMessageCode.TD_VIDEO_LONG_NO_FRAME.getValue();
                        message.obj = playerId;
                        if (playerHandler != null) {
                            playerHandler.sendMessage(message);
                        }

                        File[] files = new File("/proc/" + android.os.Process.myPid() + "/fd").listFiles();
                        if (files != null && files.length >= 1000) {
                            return;
                        }
                        stopRealPlayProgress();
                        stopRealPlay();
                        startRealPlay();
                        setProgressSpeed(0.5f);
                    }
                }).subscribe();

    }

    /**
     * 取消长时间无图像检测
     */
    private void stopLongTimeNoFrameCheck() {
        // Disposing cancels the pending timer, so its restart action does not run.
        if (noFrameSubscribe != null) {
            noFrameSubscribe.dispose();
            noFrameSubscribe = null;
        }
    }

    /**
     * Set once lens data has been read from SEI and reset on each startRealPlay; GetYuvThread
     * delivers frames only while it is true.
     */
    private boolean isHaveGetSei;
    private TDLdcInfo seiLdcInfo;

    private void setSeiInfo(byte[] bytes) {

        // Every SEI payload is parsed for PTZ position and frame time; lens data is parsed only
        // until one JNI call returns 0.
        getPTZInfo(bytes);
        getPlayFrameTime(bytes);
        if (!isHaveGetSei) {
            TDLdcInfo info = new TDLdcInfo();
            if (CommonUtilJNIAPI.getInstance().get_sei_ldc_info(bytes, bytes.length, info) == 0) {
                isHaveGetSei = true;
                seiLdcInfo = info;

            }
        }
    }

    private int playFrameTime;

    /**
     * Parsed only when isSupportAliPlayback4Full is set. The -1 preset is overwritten on success,
     * and playFrameTime keeps its old value when the JNI call does not return 0.
     */
    private void getPlayFrameTime(byte[] seiInfoData) {
        if (seiInfoData == null) return;
        if (!isSupportAliPlayback4Full) return;
        TDFrameTimeInfo info = new TDFrameTimeInfo();
        info.setRealFrameTime(-1);
        if (CommonUtilJNIAPI.getInstance().get_sei_frame_time_info(seiInfoData, seiInfoData.length, info) == 0) {
            playFrameTime = info.getRealFrameTime();
        }
    }

    @Override
    public int getPlayFrameTime() {
        return playFrameTime;
    }

    private void getPTZInfo(byte[] seiInfoData) {
        if (seiInfoData == null) return;
        if (!isSupportRealTimePosAbility) return;
        // Logs the payload as one unsigned hexadecimal number.
        BCLLog.i("setSeiInfo:" + new BigInteger(1, seiInfoData).toString(16));
        TDPtzPosInfo info = new TDPtzPosInfo();
        // Each axis starts at -1; devicePosition is replaced only on a successful parse, and
        // DevicePositionHandler reports whatever value it holds.
        info.setUsPanPosition(-1);
        info.setUsTiltPosition(-1);
        info.setUsZoomPosition(-1);
        if (CommonUtilJNIAPI.getInstance().get_sei_ptz_info(seiInfoData, seiInfoData.length, info) == 0) {

            devicePosition = info;
            BCLLog.i("setSeiInfo:devicePosition->" + GsonUtils.toJson(devicePosition));
        }

    }


    private LVStreamType convertStreamType(int streamType) {
        // 0 maps to the major stream; 1 and any other value map to the minor stream.
        if (streamType == 0) {
            return LVStreamType.LV_STREAM_TYPE_MAJOR;
        } else if (streamType == 1) {
            return LVStreamType.LV_STREAM_TYPE_MINOR;
        }
        return LVStreamType.LV_STREAM_TYPE_MINOR;
    }

    private void sendVideoPlayError(int error) {
        // Type 67 posts TD_VIDEO_PLAYER_PLAY_ERROR with the sub-code as arg1, parsed back from
        // this string, and fails a running download.
        sendMainMessage(67, error + "", 0);
    }

    @Override
    public int stopRealPlay() {
        super.stopRealPlay();
        if (player != null) {
            player.stop();
            if (this.player != null) {
                // While the stream is marked encrypted the listener stays attached, so the start
                // in videoDecrypt still reports frames and errors; the manager receives the
                // negated flag.
                if (!isPlayerEncrypt) {
                    this.player.setPlayerListener(null);
                }
                TDAliPlayerManager.getInstance().setPlayerState(this.player, !isPlayerEncrypt);
            }
        }
        // Cancels the no-frame timer so it does not restart a stream stopped on purpose.
        stopLongTimeNoFrameCheck();
        isPlay = false;
        return 0;
    }

    private void getRealPlayIsEncrypt(TDGetRealPlayEncryptCallBack callBack) {

        // Asks the device for its connect state through sys_GetConnectState. State 10 is reported
        // as encrypted and any other State as not encrypted; an empty iotId, a failed call or a
        // null payload gives error -1.
        if (TextUtils.isEmpty(iotId)) {
            callBack.onError(-1);
            return;
        }
        Map<String, Object> parameters = new HashMap<>();
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        invokeServiceParam.setIotId(iotId);
        invokeServiceParam.setIdentifier("sys_GetConnectState");
        invokeServiceParam.setArgs(parameters);

        panelDevice.invokeService(JSON.toJSONString(invokeServiceParam), new IPanelCallback() {
            @Override
            public void onComplete(boolean b, Object o) {
                if (!b) {
                    callBack.onError(-1);
                    return;
                }
                if (o != null) {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(o.toString());
                    com.alibaba.fastjson.JSONObject data = jsonObject.getJSONObject("data");

                    int state = data.getIntValue("State");
                    if (state == 10) {
                        callBack.onSuccess(true);
                    } else {
                        //不加密
                        callBack.onSuccess(false);
                    }
                } else {
                    callBack.onError(-1);
                }

            }
        });
    }

    @Override
    public int openSound() {
        // Returns an error when sound is already on, without touching the players.
        if (isSoundStatus) {
            BCLLog.e("isSoundStatus !");
            return TDMessageCode.TD_SDK_DEVICE_ALREADY_OPEN_SOUND.getValue();
        }

        // During playback both playback players are unmuted, otherwise the live player; system
        // audio focus is requested in either case.
        if (isPlayBackPlay) {
            if (vodPlayer != null) {
                vodPlayer.audioFocus();
                vodPlayer.mute(false);
            }
            if (hlsPlayer != null) {
                hlsPlayer.audioFocus();
                hlsPlayer.mute(false);
            }
        } else {
            if (player != null) {
                player.audioFocus();
                player.mute(false);
            }
        }
        requestAudioFocus();
        this.isSoundStatus = true;
        return 0;
    }

    private void requestAudioFocus() {
        // The AudioManager is cached until abandonAudioFocus clears it. A refused request is only
        // logged, and the players stay unmuted.
        if (audioManager == null) {
            audioManager = (AudioManager) AApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager != null) {
            int result = audioManager.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                BCLLog.i("TAG", "request audio focus fail. " + result);
            }
        }
    }

    /**
     * Focus changes are only logged; the players are not muted or paused here.
     */
    AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                BCLLog.e("TDAliPlayerInfo-AudioManager-Lose focus");
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {  //重新获得焦点
                BCLLog.e("TDAliPlayerInfo-AudioManager-Get focus");
            }
        }

    };

    @Override
    public int closeSound() {
        // Refused with -1 while a talk is active, so live audio stays on during two-way talk. The
        // live player is muted in both modes, the playback players only during playback.
        if (isTalkState) {
            return -1;
        }
        if (isPlayBackPlay) {
            if (vodPlayer != null) {
                vodPlayer.mute(true);
            }
            if (hlsPlayer != null) {
                hlsPlayer.mute(true);
            }

        }
        if (player != null) {
            player.mute(true);
        }

        this.isSoundStatus = false;
        return 0;
    }

    @Override
    public boolean isSmartOpenSound() {
        return false;
    }

    @Override
    public void startVoiceTalk(boolean isChannelTalk, final TDOpenTalkCallback talkCallback) {

        if (talkCallback == null) {
            BCLLog.e("talkCallback == null");
            TDMessageCode.TD_DEFAULT_ERROR.getValue();
            return;
        }

        // Device info comes from parentId; its logon fd, device type and permissions drive the
        // checks below.
        final TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);
        if (baseInfo == null) {
            BCLLog.e("baseInfo == null");
            talkCallback.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        logonFd = baseInfo.getLogonFd();
        //1错误判断
        int errorCode = 0;
        // Each failing check overwrites errorCode, so the last failing one wins: an offline
        // channel that also has another device talking reports TD_SDK_DEVICE_OTHERDEVICE_TALK.
        if (isChannelTalk) {
            if (this.logonFd == -1) {
                BCLLog.e("_logonFd == -1");
                errorCode = TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue();
            }
            if (!isPlay) {
                BCLLog.e("!isPlay");
                errorCode = TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
            }
            if (TDPlayerManage.getInstance().checkExistDeviceHasTalk()) {
                errorCode = TDMessageCode.TD_SDK_DEVICE_OTHERDEVICE_TALK.getValue();
            }
            if (baseInfo.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                if (!baseInfo.getDeviceAuth().isTalkEnable()) {
                    errorCode = TDMessageCode.TD_VIDEO_NOT_SUPPORT_TALK.getValue();
                }
            }
        }
        // For a network video server, channel talk checks the per-channel front-talk permission
        // and device talk checks the device-wide talk flag.
        if (baseInfo.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            if (isChannelTalk) {
                TDChannelAuth tdChannelAuth = getTDChannelAuth();
                if (tdChannelAuth != null) {
                    if (tdChannelAuth.getRmtFrontTalkAuth() == TDMessageCode.TD_DEVICE_NOT_SET_AUTH.getValue()) {
                        //未设置权限
                        errorCode = TDMessageCode.TD_DEVICE_NOT_SET_AUTH.getValue();
                    } else if (getTDChannelAuth().getRmtFrontTalkAuth() == TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getValue()) {
                        errorCode = TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getValue();
                    }
                }
            } else {
                if (!baseInfo.getDeviceAuth().isTalkEnable()) {
                    errorCode = TDMessageCode.TD_VIDEO_NOT_SUPPORT_TALK.getValue();
                }
            }
        }
        if (errorCode != 0) {
            if (talkCallback != null) {
                talkCallback.onError(errorCode);
            }
            return;
        }
        //2获取对讲能力
        if (isChannelTalk) {
            // Channel talk asks the device for its supported talk codecs first; if that fails it
            // falls back to coder 1 at 8000 Hz with the mono 8 kHz G.711A preset.
            getTalkEncoderInfo(new TDGetTalkEncoderCallBack() {
                @Override
                public void onSuccess(List<TalkEncoderInfo> dataList) {
                    // Defaults that stand when the list is null or empty.
                    int pcm = 1;
                    int sampleRate = 8000;
                    boolean isPcm1Supported = false, isPcm2Supported = false, isOtherSupported = false;
                    AudioParams audioParam = AudioParams.AUDIOPARAM_MONO_8K_G711A;
                    if (dataList != null && dataList.size() > 0) {

                        // First pass: the first entry with coder 1 and a sample rate found in
                        // SDKMacro.ALI_AUDIO_SAMPLE_ARR.
                        for (int i = 0; i < dataList.size(); i++) {
                            TalkEncoderInfo info = dataList.get(i);
                            pcm = info.getAudioCoder();
                            sampleRate = info.getAudioSample();
                            if (pcm == 1) {
                                if (isSupportAudioSample(sampleRate)) {
                                    isPcm1Supported = true;
                                    break;
                                }
                            }
                        }

                        // Second pass, run only if the first found nothing: the same search for
                        // coder 2.
                        if (!isPcm1Supported) {
                            for (int i = 0; i < dataList.size(); i++) {
                                TalkEncoderInfo info = dataList.get(i);
                                pcm = info.getAudioCoder();
                                sampleRate = info.getAudioSample();
                                if (pcm == 2) {
                                    if (isSupportAudioSample(sampleRate)) {
                                        isPcm2Supported = true;
                                        break;
                                    }
                                }
                            }
                        }

                        // Last pass takes any coder with a supported rate. If none matches, coder
                        // 1 at 8000 Hz is set, because the loops leave pcm and sampleRate holding
                        // the last entry's values.
                        if (!isPcm2Supported && !isPcm1Supported) {
                            for (int i = 0; i < dataList.size(); i++) {
                                TalkEncoderInfo info = dataList.get(i);
                                pcm = info.getAudioCoder();
                                sampleRate = info.getAudioSample();
                                if (isSupportAudioSample(sampleRate)) {
                                    isOtherSupported = true;
                                    break;
                                }
                            }
                            //没有支持的采样率时使用默认参数
                            if (!isOtherSupported) {
                                pcm = 1;
                                sampleRate = 8000;
                            }
                        }

                        // Maps the chosen coder to the last AudioParams argument: 2 gives 3, 3
                        // gives 0, 22 gives 2, anything else 1, all with one channel and 2 before
                        // it. A chosen coder 1 at 16000 Hz builds AudioParams(16000, 1, 2, 1).
                        if (pcm == 2) {
                            audioParam = new AudioParams(sampleRate, 1, 2, 3);
                        } else if (pcm == 3) {
                            audioParam = new AudioParams(sampleRate, 1, 2, 0);
                        } else if (pcm == 22) {
                            audioParam = new AudioParams(sampleRate, 1, 2, 2);
                        } else {
                            audioParam = new AudioParams(sampleRate, 1, 2, 1);
                        }
                    }
                    // The chosen coder and rate are written to the device as talk parameters
                    // before the intercom starts.
                    startIPCTalkWithTypeAndSetParam(isChannelTalk, pcm, sampleRate, baseInfo, audioParam, talkCallback, iotId);
                }

                @Override
                public void onError(int errorCode) {
                    int pcm = 1;
                    startIPCTalkWithTypeAndSetParam(isChannelTalk, pcm, 8000, baseInfo, AudioParams.AUDIOPARAM_MONO_8K_G711A, talkCallback, iotId);
                }
            });
        } else {
            // Device-level talk skips codec negotiation, uses the mono 8 kHz G.711A preset and
            // starts with parentId as the target.
            releaseLiveTalk();
            liveTalk = new LVLiveIntercom(AApplication.getInstance().getApplicationContext(), AudioParams.AUDIOPARAM_MONO_8K_G711A);
            liveTalk.setLiveIntercomMode(LVLiveIntercomMode.DoubleTalkWithLive);
            liveTalk.setGainLevel(3);
            startTalkWithType(isChannelTalk, baseInfo, talkCallback,parentId);

        }
    }

    private void startIPCTalkWithTypeAndSetParam(boolean isChannelTalk, int pcm, int sampleRate, final TDDeviceBaseInfo baseInfo, final AudioParams audioParam, final TDOpenTalkCallback talkCallback, final String iotId) {

        if (audioParam == null) {
            BCLLog.e("audioParams == null");
            return;
        }
        // Any previous intercom is released before the new one is built, so only one
        // LVLiveIntercom is held at a time.
        baseInfo.setTalkParam(channelNo, pcm, sampleRate, new TDSetTalkParamCallBack() {
            @Override
            public void onSuccess(int errorCode) {
                //设置对讲参数成功或失败都直接进行对讲
                releaseLiveTalk();
                liveTalk = new LVLiveIntercom(AApplication.getInstance().getApplicationContext(), audioParam);
                liveTalk.setLiveIntercomMode(LVLiveIntercomMode.DoubleTalkWithLive);
                liveTalk.setGainLevel(3);
                startTalkWithType(isChannelTalk, baseInfo, talkCallback, iotId);
            }

            @Override
            public void onError(int errorCode) {
                releaseLiveTalk();
                liveTalk = new LVLiveIntercom(AApplication.getInstance().getApplicationContext(), audioParam);
                liveTalk.setLiveIntercomMode(LVLiveIntercomMode.DoubleTalkWithLive);
                liveTalk.setGainLevel(3);
                startTalkWithType(isChannelTalk, baseInfo, talkCallback, iotId);
            }
        });
    }


    private void releaseLiveTalk() {
        // Stops and releases the intercom and resets talkFd to -1, which getTalkStatus and
        // stopVoiceTalk read as no talk.
        if (liveTalk != null) {
            liveTalk.stop();
            liveTalk.release();
            liveTalk = null;
        }
        talkFd = -1;
    }

    private void stopYuvThread() {
        // The flag ends the loop at its next check and interrupt wakes a blocked take(), so the
        // thread exits even when no frames arrive.
        if (getYuvThread != null) {
            getYuvThread.isInterrupt = true;
            getYuvThread.interrupt();
            getYuvThread = null;
        }
    }

    @Override
    public void startVoiceTalkWithoutVideo(boolean isDeviceTalk, TDOpenTalkCallback openTalkCallback) {
        throw new RuntimeException("The device does not support this method");
    }

    private boolean isSupportAudioSample(int sampleRate) {
        // Linear search of SDKMacro.ALI_AUDIO_SAMPLE_ARR; false when the rate is not listed.
        boolean result = false;
        int[] sampleArr = SDKMacro.ALI_AUDIO_SAMPLE_ARR;
        for (int i = 0; i < sampleArr.length; i++) {
            if (sampleArr[i] == sampleRate) {
                result = true;
                break;
            }
        }

        return result;
    }

    private void getTalkEncoderInfo(final TDGetTalkEncoderCallBack callBack) {
        // Stream type goes in the upper 16 bits and the channel in the lower: stream 1 and channel
        // 3 give 65536 | 3 = 65539.
        int Chn = streamType << 16 | channelNo;
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("Chn", Chn);
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        invokeServiceParam.setIotId(iotId);
        invokeServiceParam.setIdentifier("talk_GetChnParaList");

        invokeServiceParam.setArgs(parameters);
        panelDevice.invokeService(JSON.toJSONString(invokeServiceParam), new IPanelCallback() {
            @Override
            public void onComplete(boolean b, Object o) {
                if (!b) {
                    if (callBack != null) {
                        callBack.onError(-1);
                    }
                    return;
                }
                if (o != null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(o.toString());
                        int code = jsonObject.optInt("code");
                        // Only code 200 counts; TalkParaList is read with Gson into
                        // TalkEncoderInfo objects, and anything else reports -1.
                        if (code == 200) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            org.json.JSONArray jsonArray = data.getJSONArray("TalkParaList");
                            List<TalkEncoderInfo> dataList = GsonUtils.fromJson(jsonArray.toString(), new TypeToken<List<TalkEncoderInfo>>() {
                            }.getType());
                            if (callBack != null) {
                                callBack.onSuccess(dataList);
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onError(-1);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callBack != null) {
                            callBack.onError(-1);
                        }
                    }
                } else {
                    if (callBack != null) {
                        callBack.onError(-1);
                    }
                }

            }
        });
    }

    private TDChannelAuth getTDChannelAuth() {
        // Returns the entry whose iNum equals channelNo, or null when the device has no list or no
        // entry matches.
        TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);
        List<TDChannelAuth> list = baseInfo.getChannelAuthList();
        if (list == null) {
            return null;
        }
        for (TDChannelAuth channelAuth : list) {
            if (channelAuth.getiNum() == channelNo) {
                return channelAuth;
            }
        }
        return null;
    }

    private void startTalkWithType(boolean isChannelTalk, TDDeviceBaseInfo baseInfo, final TDOpenTalkCallback talkCallback, String iotid) {

        if (liveTalk == null) return;

        // A talk already marked active is stopped before the new start.
        int fd = getTalkFd();
        if (fd != -1) {
            liveTalk.stop();
            talkFd = -1;
        }

        liveTalk.start(iotid);
        liveTalk.setLiveIntercomListener(new ILVLiveIntercomListener() {
            @Override
            public void onRecorderStart() {

            }

            @Override
            public void onRecorderEnd() {

            }

            @Override
            public void onRecorderVolume(int i) {

            }

            @Override
            public void onTalkReady() {
                // onTalkReady marks the talk as active and reports success to the caller.
                isTalkState = true;
                talkCallback.onSuccess();
            }

            @Override
            public void onError(LVLiveIntercomError error) {
                isTalkState = false;
                talkFd = -1;

                // Code 2 with sub-code 9543 is reported as TD_SDK_DEVICE_ALREADY_TALK; other
                // errors pass the raw code on.
                if (error.getCode() == 2 && error.getSubCode() == 9543) {
                    talkCallback.onError(TDMessageCode.TD_SDK_DEVICE_ALREADY_TALK.getValue());
                } else {

                    talkCallback.onError(error.getCode());
                }

            }
        });

        // talkFd is set to 1 as soon as start is called, before onTalkReady; it serves as the
        // talk-active marker rather than a real descriptor.
        talkFd = 1;
        if (isChannelTalk) {
            List<TDChannelAuth> tdChannelAuthList = baseInfo.getChannelAuthList();
            if (tdChannelAuthList != null) {
                for (TDChannelAuth auth : tdChannelAuthList) {
                    if (auth.getiNum() == channelNo) {
                    }
                }
            }
        }
    }

    @Override
    public int stopVoiceTalk() {
        // Requires live view playing and a talk marked active; otherwise the matching error is
        // returned and the intercom is left alone.
        if (!isPlay) {
            BCLLog.e("!isPlay");
            return TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }

        int fd = getTalkFd();
        if (fd == -1) {
            BCLLog.e("!isTalk");
            return TDMessageCode.TD_SDK_DEVICE_NOT_TALK.getValue();
        }
        releaseLiveTalk();
        isTalkState = false;
        return 0;
    }


    @Override
    public int capturePicture(String filenameWithPath) {
        // An existing file is deleted and an empty one created before the snapshot is requested,
        // and 0 is returned once the request is made. Live view is tried first; during playback
        // both playback players write to the same path.
        if ("".equals(filenameWithPath)) {
            return -1;
        }

        if (isPlay) {
            File file = new File(filenameWithPath);
            if (file.exists()) {
                file.delete();
            }
            try {
                file.createNewFile();
                if (player != null) {
                    player.snapShotToFile(file.getAbsolutePath());
                }
                return 0;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (isPlayBackPlay) {

            File file = new File(filenameWithPath);
            if (file.exists()) {
                file.delete();
            }
            try {
                file.createNewFile();
                if (vodPlayer != null) {
                    vodPlayer.snapShotToFile(file.getAbsolutePath());
                }
                if (hlsPlayer != null) {
                    hlsPlayer.snapShotToFile(file.getAbsolutePath());
                }
                return 0;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    @Override
    public int captureThumbPicture(String filenameWithPath) {
        // Thumbnails use the same full-size snapshot path.
        return capturePicture(filenameWithPath);
    }

    @Override
    public void findPlaybackFileList(final Calendar accurateCalendar, Calendar startTime, Calendar endTime, String songName, final int SearchType, final int RecordType, final PlayBackTimeZoomInfo mPlaybackTimeZoomInfo, boolean isSupportPersonCar, final TDSDKListener.TDFindPlaybackFileListCallback callback) {
        if (callback == null) return;
        // The date sent is that of the range midpoint: a range from 02:00 to 02:00 on the next day
        // has its midpoint at 14:00 of the first day, so that day's year, month and day are sent.
        final Calendar tempTime = Calendar.getInstance();
        tempTime.setTimeInMillis((startTime.getTimeInMillis() + endTime.getTimeInMillis()) / 2);
        Map<String, Object> mParams = new HashMap<>();
        mParams.put("identifier", "playback_GetSession");
        mParams.put("iotId", iotId);
        Map<String, Object> parameters = new HashMap<>();
        // Range limits are sent as epoch seconds cast to int.
        parameters.put("BeginTime", (int) (startTime.getTimeInMillis() / 1000));
        parameters.put("EndTime", (int) (endTime.getTimeInMillis() / 1000));
        parameters.put("RecordType", RecordType);
        parameters.put("Year", tempTime.get(Calendar.YEAR));
        parameters.put("Mon", tempTime.get(Calendar.MONTH) + 1);
        parameters.put("Day", tempTime.get(Calendar.DAY_OF_MONTH));
        parameters.put("SearchType", SearchType);
        parameters.put("FileType", 1);
        parameters.put("StreamType", streamType);


        if (SearchType == TDEnumeration.SearchType.SearchByUTCTime.getValue()) {

            // Builds a 32-word channel bitmask: word (channelNo-1)/32, bit channelNo%32-1. Channel
            // 1 sets bit 0 of word 0, channel 33 bit 0 of word 1; channel 32 gives a shift of -1,
            // which Java masks to 31, setting bit 31 of word 0.
            int[] chn_arry = new int[32];
            JSONArray jsonArray = new JSONArray();
            int Pos = (channelNo - 1) / 32;
            chn_arry[Pos] = 1 << (channelNo % 32 - 1);
            for (int i = 0; i < 32; i++) {
                jsonArray.add(chn_arry[i]);
            }
            parameters.put("ChnOffSet", 0);
            parameters.put("chn_arry", jsonArray);

            // The whole local day of the midpoint, 00:00:00 to 23:59:59, is added as epoch
            // seconds.
            String currentDate = TimeUtils.date2String(tempTime.getTime(), "yyyy-MM-dd");
            String beginStr = currentDate + " 00:00:00";
            String endStr = currentDate + " 23:59:59";
            long llBeginTm = TimeUtils.string2Millis(beginStr);
            long llEndTm = TimeUtils.string2Millis(endStr);
            parameters.put("llBeginTm", (llBeginTm / 1000));
            parameters.put("llEndTm", (llEndTm / 1000));
        }

        mParams.put("args", parameters);

        // playback_GetSession returns a SessionId, which is then used to page through the file
        // list.
        panelDevice.invokeService(JSON.toJSONString(mParams), new IPanelCallback() {
            @Override
            public void onComplete(boolean b, Object o) {
                if (!b) {
                    callback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 0);
                    return;
                }
                if (o != null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(o.toString());
                        JSONObject data = jsonObject.getJSONObject("data");
                        String sessionId = data.getString("SessionId");

                        BCLLog.e("findPlaybackFileList:mPlayer:invokeService:sessionId:" + sessionId);

                        final List<TDHardPlayFile> mHardPlayFileLists = new ArrayList<>();
                        getPlaybackFileListWithSessionId(accurateCalendar, sessionId, SearchType, mHardPlayFileLists, RecordType, mPlaybackTimeZoomInfo, isSupportPersonCar, callback);

                    } catch (JSONException e) {
                        callback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 0);
                        e.printStackTrace();
                    }
                }
            }


        });
    }

    @Override
    public void setShowConnectProgress(boolean enable) {
        isShowConnectProgress = enable;
    }

    @Override
    public void setConnectProgressListener(TDConnectProgressCallBack callBack) {
        tdConnectProgressCallBack = callBack;
    }

    private void getPlaybackFileListWithSessionId(final Calendar tempTime, final String sessionId, final int SearchType,
                                                  final List<TDHardPlayFile> mHardPlayFileLists, final int RecordType,
                                                  final PlayBackTimeZoomInfo mPlaybackTimeZoomInfo, final boolean isSupportPersonCar,
                                                  final TDSDKListener.TDFindPlaybackFileListCallback callback) {

        //组帧录像查询
        Map<String, Object> mParams = new HashMap<>();
        mParams.put("identifier", "playback_QueryList");
        mParams.put("iotId", iotId);
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("SessionId", sessionId);
        mParams.put("args", parameters);
        BCLLog.e("findPlaybackFileList:mPlayer:invokeService:sessionId:" + sessionId + "----iotId:" + iotId);
        // Each reply is one page. State 1 appends it and asks again with the same session,
        // recursing until State 0 appends the last page and reports on the main thread; State 2
        // reports failure.
        panelDevice.invokeService(JSON.toJSONString(mParams), new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean b, Object o) {
                BCLLog.e("findPlaybackFileList:mPlayer：+getPlaybackFileListWithSessionId：" + b + "---" + GsonUtils.toJson(o));
                if (!b) {
                    callback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 0);
                    return;
                }
                if (o != null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(o.toString());
                        //State: 1 还有更多的文件可以查询;0 没有更多文件;2错误
                        JSONObject data = jsonObject.getJSONObject("data");
                        int state = data.optInt("State");

                        if (state == 0) {   //0 最后一个包
                            List<TDHardPlayFile> mHardPlayFileLists_connect = getHadFile(data.toString(), SearchType, mPlaybackTimeZoomInfo, tempTime, isSupportPersonCar);
                            mHardPlayFileLists.addAll(mHardPlayFileLists_connect);
                            ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    // Types are normalised for the requested filter: manual sets
                                    // 0, timed sets 2, all keeps each file's type, and any other
                                    // filter turns 0 and 2 into 1.
                                    for (int i = 0; i < mHardPlayFileLists.size(); i++) {
                                        TDHardPlayFile file = mHardPlayFileLists.get(i);
                                        if (file != null) {
                                            if (RecordType == TDEnumeration.RecordType.RecordManual.getValue()) {
                                                file.setRecordType(0);
                                            } else if (RecordType == TDEnumeration.RecordType.RecordTime.getValue()) {
                                                file.setRecordType(2);
                                            } else if (RecordType == TDEnumeration.RecordType.RecordAll.getValue()) {

                                            } else {
                                                if (file.getRecordType() == 0 || file.getRecordType() == 2) {
                                                    file.setRecordType(1);
                                                }
                                            }
                                        }
                                    }
                                    callback.onSuccess(mHardPlayFileLists, 0);
                                }
                            });
                        } else if (state == 1) {  //有更多的文件

                            List<TDHardPlayFile> mHardPlayFileLists_connect = getHadFile(data.toString(), SearchType, mPlaybackTimeZoomInfo, tempTime, isSupportPersonCar);
                            mHardPlayFileLists.addAll(mHardPlayFileLists_connect);
                            getPlaybackFileListWithSessionId(tempTime, sessionId, SearchType, mHardPlayFileLists, RecordType, mPlaybackTimeZoomInfo, isSupportPersonCar, callback);
                        } else if (state == 2) {
                            callback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 0);
                    }
                }
            }


        });
    }

    private List<TDHardPlayFile> getHadFile(String data, int SearchType, PlayBackTimeZoomInfo mPlaybackTimeZoomInfo, Calendar tempTime, boolean isSupportPersonCar) {
        // Converts one page's List array into TDHardPlayFile objects; a JSON error returns the
        // files read so far.
        List<TDHardPlayFile> tempList = new ArrayList();
        TDDeviceBaseInfo tempInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            JSONObject jsonObject = new JSONObject(data);
            org.json.JSONArray jsonArray = jsonObject.optJSONArray("List");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject fileObject = jsonArray.optJSONObject(i);

                long start_time = fileObject.optLong("start_time");
                long stop_time = fileObject.optLong("stop_time");


                // For day searches the TimeZomeUtil value is multiplied by 60 before being
                // subtracted from the seconds, so it counts minutes: 60 moves both times back by
                // 3600 s.
                if (SearchType == TDEnumeration.SearchType.SearchByDay.getValue()) {
                    long dayLightThreeHour = TimeZomeUtil.getCurrentFileDayLight(mPlaybackTimeZoomInfo, iotId, start_time, stop_time, tempTime);
                    if (dayLightThreeHour != 0) {
                        start_time = start_time - dayLightThreeHour * 60;
                        stop_time = stop_time - dayLightThreeHour * 60;
                    }
                }
                final TDHardPlayFile file = new TDHardPlayFile();
                int record_type = fileObject.optInt("record_type");
                file.setRecordType(record_type);
                if (isSupportPersonCar) {
                    int alarm_sub_type = fileObject.optInt("alarm_sub_type");
                    file.setAlarmSubType(alarm_sub_type);
                } else {
                    file.setAlarmSubType(0);
                }
                // IP cameras report their own codes, remapped here: 1 to 0, 2 to 1, 3 to 2,
                // anything else to 1.
                if (tempInfo != null && tempInfo.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                    if (record_type == 1) { //手动
                        file.setRecordType(0);
                    } else if (record_type == 2) {  //报警
                        file.setRecordType(1);
                    } else if (record_type == 3) {  //定时
                        file.setRecordType(2);
                    } else {
                        file.setRecordType(1);
                    }
                }

                // Device times are epoch seconds, turned into milliseconds for the strings and
                // Calendars.
                long mBeginTime = start_time * 1000;
                long mEndTime = stop_time * 1000;

                Date startTime = new Date(mBeginTime);
                Date endTime = new Date(mEndTime);

                String strStartTime = simpleDateFormat.format(startTime);

                String strStopTime = simpleDateFormat.format(endTime);

                file.setStrStartTime(strStartTime);
                file.setStrStopTime(strStopTime);
                Calendar cStartTime = Calendar.getInstance();
                cStartTime.setTimeInMillis(mBeginTime);
                file.setCalendarStartTime(cStartTime);
                Calendar cEndTime = Calendar.getInstance();
                cEndTime.setTimeInMillis(mEndTime);
                file.setCalendarStopTime(cEndTime);

                file.setFileSize(fileObject.optInt("file_size"));
                String file_name = fileObject.optString("file_name");
                file.setFileName(file_name);

                tempList.add(file);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return tempList;
    }

    @Override
    public void set3DLocation(final int channelNo, LocationConfig locationConfig, final TDSet3DCallBack callBack) {
        // One point sends zeros for the second, two points send both. Success needs code 200 and
        // Result 0; a non-zero Result is passed to onError.
        LocationPoint[] sites = locationConfig.getSites();
        if (sites == null || sites.length == 0) {
            callBack.onError(-1);
            return;
        }
        Map<String, Object> mParams = new HashMap<>();
        if (sites.length == 1) {
            LocationPoint point = sites[0];
            if (point == null) {
                callBack.onError(-1);
                return;
            }
            mParams.put("PointCnt", 1);
            mParams.put("P1LocX", point.getXP());
            mParams.put("P1LocY", point.getYP());
            mParams.put("P2LocX", 0);
            mParams.put("P2LocY", 0);
        } else if (sites.length == 2) {
            LocationPoint point1 = sites[0];
            LocationPoint point2 = sites[1];
            if (point1 == null || point2 == null) {
                callBack.onError(-1);
                return;
            }
            mParams.put("PointCnt", 2);
            mParams.put("P1LocX", point1.getXP());
            mParams.put("P1LocY", point1.getYP());
            mParams.put("P2LocX", point2.getXP());
            mParams.put("P2LocY", point2.getYP());
        }

        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        invokeServiceParam.setIotId(iotId);
        invokeServiceParam.setIdentifier("ptz_3DLocation");
        invokeServiceParam.setArgs(mParams);
        String data = GsonUtils.toJson(invokeServiceParam);
        if (panelDevice != null) {
            panelDevice.invokeService(data, new IPanelCallback() {
                @Override
                public void onComplete(boolean b, Object o) {
                    if (b && o != null) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(o.toString());
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                if (data != null) {
                                    int Result = data.optInt("Result");
                                    if (Result == 0) {
                                        callBack.onSuccess();
                                    } else {
                                        callBack.onError(Result);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            });
        }
    }

    @Override
    public int startPlayback(String filename, Calendar startTime, Calendar endTime, String filePasswd, int timeOut) {
        BCLLog.e("PBMDevicePlaybackModel.startPlayback:startPlayback");
        if (startTime == null || endTime == null) {
            BCLLog.e("startTime == null || endTime == null");
            return -1;
        }
        playBackPwd = filePasswd;
        // Base time for updateHardPlay, in epoch milliseconds.
        startPlayBackTime = startTime.getTimeInMillis();

        // The VOD player is reset and given a fresh listener before each start, so this request's
        // listener replaces the earlier one.
        getVodPlayer().reset();
        getVodPlayer().setPlayerListener(new ILVPlayerListener() {
            @Override
            public void onPlayerStateChange(LVPlayerState playerState) {

            }

            @Override
            public void onRenderedFirstFrame(int i) {
                // A rendered frame resets the failure count and stops the simulated progress; type
                // 41 marks playback as playing.
                pbReConnectCount = 0;
                BCLLog.e("vodPlayer onRenderedFirstFrame:--First frame ");
                if (isShowConnectProgress) {
                    stopConnectTimer();
                }
                sendMainMessage(41, "", 0);
            }

            @Override
            public void onVideoSizeChanged(int i, int i1) {
                if (i > 4096) {
                    sendMainMessage(110, "", 0);
                }
            }

            @Override
            public void onError(LVPlayerError e) {
                BCLLog.e("PlayerException e:" + e.getSubCode());
                // 1005 and 1009 are reported as play errors; 1100 raises the failure count and
                // posts TD_VIDEO_HARDPLAY_PLAY_FAILED with it as arg1.
                switch (e.getSubCode()) {
                    case 1005:
                        sendVideoPlayError(e.getSubCode());
                        break;
                    case 1100:
                        if (playerHandler != null) {
                            pbReConnectCount += 1;
                            Message message = new Message();
                            message.what = TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_FAILED.getValue();
                            message.obj = playerId;
                            message.arg1 = pbReConnectCount;
                            playerHandler.sendMessage(message);
                        }
                        break;
                    case 1009:
                        sendVideoPlayError(e.getSubCode());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onVideoJitterBufferEmpty() {

            }

            @Override
            public void onSeiInfoUpdate(byte[] bytes, int api, long l) {
                setSeiInfo(bytes);
            }

            @Override
            public void onStandardSeiInfoUpdate(byte[] bytes, int api, long l) {
                setSeiInfo(bytes);
            }
        });
        if (decoderType == 1) {
            getVodPlayer().setDecoderStrategy(LVDecoderStrategy.LV_DECODER_STRATEGY_FORCE_SOFT);
        } else {
            getVodPlayer().setDecoderStrategy(LVDecoderStrategy.LV_DECODER_STRATEGY_HARDWARE_FIRST);

        }
        //使用linkVisual回放查询sessionId
        getPlayBackSesson(playBackPwd, streamType, new TDGetPlayBackSessonIdCallBack() {
            @Override
            public void onSuccess(long sId) {
                // The session id from the device chain becomes the fifth data-source argument,
                // with the range in epoch seconds; isPlayBackPlay is set only here, once the
                // session exists.
                sessonId = sId;
                getVodPlayer().setDataSourceByLocalRecordTime(getDeviceId(), (int) (startTime.getTimeInMillis() / 1000), (int) (endTime.getTimeInMillis() / 1000), 0, (int) sId);
                getVodPlayer().start();
                onPlayStateChange();
                isPlayBackPlay = true;
            }

            @Override
            public void onError(int errorCode) {
                // A session failure stops the simulated progress, posts the failure count and
                // fails a running download.
                stopConnectTimer();
                if (playerHandler != null) {
                    pbReConnectCount += 1;
                    Message message = new Message();
                    message.what = TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_FAILED.getValue();
                    message.obj = playerId;
                    message.arg1 = pbReConnectCount;
                    playerHandler.sendMessage(message);
                }
                if (downloadVideoCallback != null) {
                    downloadVideoCallback.onFailed(TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_FAILED.getValue());
                }
            }
        });
        // The range is stored right away, before the session reply, so seek and progress use it
        // while connecting.
        playBackStartTime = startTime;
        playBackEndTime = endTime;
        if (isShowConnectProgress) {
            startConnectTimer();
        }
        return 0;
    }

    @Override
    public int startPlaybackByFile(Calendar startTime, Calendar endTime, long seektoMs, String filePasswd) {
        // Without a record type, the all-records filter is used.
        return startPlaybackByFile(startTime, endTime, seektoMs, filePasswd, TDEnumeration.RecordType.RecordAll.getValue());
    }

    @Override
    public int startPlaybackByFile(Calendar startTime, Calendar endTime, long seektoMs, String filePasswd, int RecordType) {
        // Refused with -1 when there is no device id or range.
        if (TextUtils.isEmpty(getDeviceId())) {
            BCLLog.e("PBMDevicePlaybackModel.startPlaybackByFile: getDeviceId is null");
            return -1;
        }
        BCLLog.e("PBMDevicePlaybackModel.startPlayback:startPlaybackByFile");
        if (startTime == null || endTime == null) {
            BCLLog.e("startTime == null || endTime == null");
            return -1;
        }
        playBackPwd = filePasswd;
        startPlayBackTime = startTime.getTimeInMillis();

        getVodPlayer().reset();
        getVodPlayer().setPlayerListener(new ILVPlayerListener() {
            @Override
            public void onRenderedFirstFrame(int i) {
                pbReConnectCount = 0;
                if (isShowConnectProgress) {
                    stopConnectTimer();
                }
                sendMainMessage(41, "", 0);
            }

            @Override
            public void onError(LVPlayerError e) {
                BCLLog.e("PlayerException e:" + e.getSubCode());
                // During a download any player error ends the download through
                // onDownloadVideoError instead of the usual reporting.
                if (downloadVideo) {
                    onDownloadVideoError(e);
                    return;
                }
                switch (e.getSubCode()) {
                    case 1005:
                        sendVideoPlayError(e.getSubCode());
                        break;
                    case 1100:
                        pbReConnectCount += 1;
                        Message message = new Message();
                        message.what = TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_FAILED.getValue();
                        message.obj = playerId;
                        message.arg1 = pbReConnectCount;
                        if (playerHandler != null) {
                            playerHandler.sendMessage(message);
                        }

                        break;
                    case 1009:
                        sendVideoPlayError(e.getSubCode());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onVideoJitterBufferEmpty() {

            }

            @Override
            public void onVideoSizeChanged(int i, int i1) {
                if (i > 4096) {
                    sendMainMessage(110, "", 0);

                }
            }

            @Override
            public void onSeiInfoUpdate(byte[] bytes, int api, long l) {
                setSeiInfo(bytes);
            }

            @Override
            public void onStandardSeiInfoUpdate(byte[] bytes, int api, long l) {
                setSeiInfo(bytes);
            }

            @Override
            public void onPlayerStateChange(LVPlayerState playerState) {

            }
        });

        if (decoderType == 1) {
            getVodPlayer().setDecoderStrategy(LVDecoderStrategy.LV_DECODER_STRATEGY_FORCE_SOFT);
        } else {
            getVodPlayer().setDecoderStrategy(LVDecoderStrategy.LV_DECODER_STRATEGY_HARDWARE_FIRST);
        }

        //直接使用设置的时间设置列表
        long stBegTime = startTime.getTimeInMillis() / 1000;
        long lEndTime = endTime.getTimeInMillis() / 1000;
        // A local session id: the millisecond clock modulo 1e9 keeps its last nine digits, so the
        // id lies in 0 to 999999999. Device events are matched against it.
        sessonId = System.currentTimeMillis() % 1000000000;
        // The request is a JSON object, Base64-encoded without line breaks and passed as the file
        // name of the data source.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 1);
            jsonObject.put("BT", stBegTime);
            jsonObject.put("ET", lEndTime);
            jsonObject.put("seekToMs", seektoMs);
            jsonObject.put("SID", sessonId);
            jsonObject.put("streamType", streamType);
            jsonObject.put("pwd", filePasswd);
            jsonObject.put("RT", RecordType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        byte[] encodeBytes = jsonObject.toString().getBytes();
        String encodeSrt = Base64.encodeToString(encodeBytes, Base64.NO_WRAP);
        // The time-based source is cleared with zeros before the file-name source is set.
        getVodPlayer().setDataSourceByLocalRecordTime(getDeviceId(), 0, 0, 0, 0);
        getVodPlayer().setDataSourceByLocalRecordFileName(getDeviceId(), encodeSrt);
        getVodPlayer().start();
        // Recorded after start and before the range fields below are overwritten, so saveSessionId
        // compares with the previous request.
        saveSessionId(startTime, endTime, playerId, seektoMs, sessonId);
        onPlayStateChange();
        isPlayBackPlay = true;
        playBackStartTime = startTime;
        playBackEndTime = endTime;
        playBackSeekToMs = seektoMs;
        if (isShowConnectProgress) {
            startConnectTimer();
        }
        return 0;
    }

    @Override
    public void downloadCloudVideoWithFilePath(String filePath, String iotId, String fileName, TDDownloadVideoCallback callback) {

    }

    private void saveSessionId(Calendar startTime, Calendar endTime, String palyerId, long seekToMs, long sessionId) {
        // Keeps every session id of the same request. The list is cleared when start, end, player
        // id or seek offset differ from the stored ones. Replaying one range with seek 0 twice
        // keeps both ids, so a no-file event for either stops playback.
        if (startTime == null || endTime == null || TextUtils.isEmpty(iotId)) return;
        if (this.sessionIds == null) {
            this.sessionIds = new ArrayList<>();
        } else if (playBackStartTime != null && !playBackStartTime.equals(startTime)
                || playBackEndTime != null && !playBackEndTime.equals(endTime)
                || !TextUtils.equals(palyerId, this.playerId)
                || playBackSeekToMs != seekToMs) {
            this.sessionIds.clear();
        }
        sessionIds.add(sessionId);
    }

    private void clearSessionIds() {
        if (sessionIds != null) {
            sessionIds.clear();
        }
    }

    private void onDownloadVideoError(LVPlayerError e) {
        // Ends the download: sub-code 1100 after a session-end event counts as finished, anything
        // else as failed. The callback is dropped afterwards so later events cannot report again.
        if (e == null) {
            return;
        }
        downloadVideo = false;
        stopLocalRecord();
        stopPlayback();
        stopTimerProgress();

        if (e.getSubCode() == 1100 && isPlayBackStop) {
            isPlayBackStop = false;
            if (downloadVideoCallback != null) {
                downloadVideoCallback.onFinished();
            }
        } else {
            if (downloadVideoCallback != null) {
                downloadVideoCallback.onFailed(TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_FAILED.getValue());
            }
        }
        downloadVideoCallback = null;
    }

    private void startConnectTimer() {
        // Restarts simulated progress from 0; removing pending ticks first keeps a single tick
        // chain.
        if (connectHandler == null) {
            connectHandler = new ConnectHandler();
        }
        connectProgress = 0;
        connectHandler.removeMessages(MESS_CONNECT);
        connectHandler.sendEmptyMessage(MESS_CONNECT);
    }

    private void stopConnectTimer() {
        if (connectHandler != null) {
            connectHandler.removeMessages(MESS_CONNECT);
        }
    }

    @Override
    public int playBackSeek(Calendar seekTime) {
        if (seekTime == null) {
            return -1;
        }
        if (playBackStartTime == null) {
            return -1;
        }
        if (playBackEndTime == null) {
            return -1;
        }

        // HLS takes precedence when both players exist.
        LVVodPlayer playBackPlayer = vodPlayer != null ? vodPlayer : null;
        playBackPlayer = hlsPlayer != null ? hlsPlayer : playBackPlayer;

        if (playBackPlayer == null) {
            return -1;
        }

        // The seek installs its own listener: READY stops the simulated progress and posts seek
        // ready, which sets playBackStatus back to 1, and any error raises the failure count.
        playBackPlayer.setPlayerListener(new ILVPlayerListener() {
            @Override
            public void onPlayerStateChange(LVPlayerState playerState) {

                switch (playerState) {
                    case STATE_READY:
                        if (isShowConnectProgress) {
                            stopConnectTimer();
                        }
                        sendMainMessage(160009, "", 0);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onRenderedFirstFrame(int i) {

            }

            @Override
            public void onVideoJitterBufferEmpty() {

            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
                if (width > 4096) {
                    sendMainMessage(110, "", 0);
                }
            }

            @Override
            public void onError(LVPlayerError e) {
                if (e != null) {
                    BCLLog.e(TAG, "onPlayerStateChange:" + e.getCode() + " ,msg:" + e.getMessage());
                }
                pbReConnectCount += 1;
                Message message = new Message();
                message.what = TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_FAILED.getValue();
                message.obj = playerId;
                message.arg1 = pbReConnectCount;
                if (playerHandler != null) {
                    playerHandler.sendMessage(message);
                }
            }

            @Override
            public void onSeiInfoUpdate(byte[] bytes, int api, long l) {
                setSeiInfo(bytes);
            }

            @Override
            public void onStandardSeiInfoUpdate(byte[] bytes, int api, long l) {
                setSeiInfo(bytes);
            }
        });
        if (isRealStartPlayBack()) {
            // Compares in whole seconds and seeks only strictly inside the range. The start's
            // milliseconds are zeroed first, so start 10:00:00.500 and seek 10:05:00 give 300000
            // ms.
            long seekTimeMs = seekTime.getTimeInMillis() / 1000;
            if (seekTimeMs > playBackStartTime.getTimeInMillis() / 1000
                    && seekTimeMs < playBackEndTime.getTimeInMillis() / 1000) {
                playBackStartTime.set(Calendar.MILLISECOND, 0);
                long seekToPosition = seekTime.getTimeInMillis() - playBackStartTime.getTimeInMillis();
                playBackPlayer.seekTo(seekToPosition);
                return 0;
            }
        }
        return -1;
    }

    @Override
    public Calendar getPlayBackStartTime() {
        return playBackStartTime;
    }

    @Override
    public boolean isRealStartPlayBack() {

        // True only while playback is flagged and the chosen player is READY or BUFFERING.
        LVVodPlayer playBackPlayer = vodPlayer != null ? vodPlayer : null;
        playBackPlayer = hlsPlayer != null ? hlsPlayer : playBackPlayer;
        if (playBackPlayer == null) {
            return false;
        }

        if (!isPlayBackPlay) return false;
        LVPlayerState playerState = playBackPlayer.getPlayerState();
        if (playerState == LVPlayerState.STATE_READY || playerState == LVPlayerState.STATE_BUFFERING) {
            return true;
        }
        return false;
    }

    @Override
    public int stopPlayback() {
        if (isShowConnectProgress) {
            stopConnectTimer();
        }
        // closeSound does nothing while talking, so playback audio can stay unmuted after this
        // stop.
        closeSound();

        if (recordStatus) {
            stopLocalRecord();
        }
        if (vodPlayer != null) {
            vodPlayer.stop();
        }
        if (hlsPlayer != null) {
            hlsPlayer.stop();
            // Removing the completion listener keeps a stopped cloud file from posting the
            // completion message.
            hlsPlayer.setVodCompletionListener(null);
        }
        isPlayBackPlay = false;
        playBackStatus = 0;
        return 0;
    }

    @Override
    public void releasePlayback() {
        // Stops and releases both playback players; getVodPlayer and getHLSPlayer build new ones
        // on the next start.
        if (vodPlayer != null) {
            vodPlayer.stop();
            vodPlayer.release();
            vodPlayer = null;
        }
        if (hlsPlayer != null) {
            hlsPlayer.stop();
            hlsPlayer.release();
            hlsPlayer = null;
            hlsZoomableTextureView = null;
        }
    }

    @Override
    public int startLocalRecordWithFile(String filePath) {
        // An existing file is replaced by a new empty one before recording; creation failure
        // returns the record-failed code.
        if (filePath == null || "".equals(filePath)) {
            BCLLog.e("equals(recordFileNameWithPath) null");
            return TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
        }
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            recordStatus = false;
            return TDMessageCode.TD_SDK_DEVICE_VIDEO_RECORD_FAILED.getValue();
        }
        try {
            LVPlayerCode playerCode = null;
            // Live recording needs the first frame. During playback both playback players record
            // to the path and the later call's code decides, and playBackStatus must be 1.
            if (isPlay && player != null) {
                if (!getPlayStatus()) {
                    return TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
                }
                playerCode = player.startRecordingContent(file.getAbsolutePath());


            }
            if (isPlayBackPlay) {
                if (getPlayBackStatus()) {
                    if (vodPlayer != null) {
                        playerCode = vodPlayer.startRecordingContent(file.getAbsolutePath());
                    }
                    if (hlsPlayer != null) {
                        playerCode = hlsPlayer.startRecordingContent(file.getAbsolutePath());
                    }
                } else {
                    return TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
                }
            }
            // With neither mode active playerCode stays null, so the call fails and recordStatus
            // is false.
            if (playerCode == LVPlayerCode.LV_PLAYER_SUCCESS) {
                recordStatus = true;
            } else {
                recordStatus = false;
                return TDMessageCode.TD_SDK_DEVICE_VIDEO_RECORD_FAILED.getValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public int updateHardPlay(int[] outTime) {
        if (!isPlayBackPlay) {
            BCLLog.e("!isPlayBackPlay");
            return TDMessageCode.TD_SDK_DEVICE_VIDEO_ISPLAY.getValue();
        }
        if (vodPlayer == null && hlsPlayer == null) {
            BCLLog.e("vodPlayer == null && hlsPlayer == null");
            return TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        long currentTimeMs = 0;
        Date date = new Date();
        int localZone = TimeZone.getDefault().getOffset(date.getTime());
        int zoneZero = TimeZone.getTimeZone("GMT0").getOffset(date.getTime());
        // Local offset from GMT in seconds; GMT0's offset is 0, so UTC+8 gives 28800.
        int localZoneOffset = (localZone - zoneZero) / 1000;

        // A VOD player that is not READY or BUFFERING, or is still at position 0, leaves outTime
        // untouched and returns 0.
        if (vodPlayer != null) {
            LVPlayerState playerState = vodPlayer.getPlayerState();
            if (playerState == LVPlayerState.STATE_BUFFERING
                    || playerState == LVPlayerState.STATE_READY) {
                currentTimeMs = vodPlayer.getCurrentPositionMs();
                if (currentTimeMs == 0) {
                    return 0;
                }
                currentTimeMs += startPlayBackTime;
            } else {
                return 0;
            }
        }
        if (hlsPlayer != null) {
            // HLS overrides the VOD value: its position plus the range start minus the seek offset
            // given to the source.
            currentTimeMs = hlsPlayer.getCurrentPositionMs();
            currentTimeMs += startPlayBackTime;
            currentTimeMs -= seekToPosition;
        }

        // Result in local seconds: position 30000 ms after start S in UTC+8 gives (S + 30000) /
        // 1000 + 28800. ConnectHandler subtracts the offset again.
        outTime[0] = ((int) (currentTimeMs / 1000)) + localZoneOffset;
        return 0;
    }

    @Override
    public int updateHardPlayByPlat(int[] outTime, long sessionId) {
        return 0;
    }

    @Override
    public int stopLocalRecord() {
        // Returns an error when no recording was started; otherwise every active player stops
        // recording.
        if (!recordStatus) {
            BCLLog.e("!recordStatus");
            return TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_RECORD.getValue();
        }

        if (isPlay) {
            if (player != null) {
                player.stopRecordingContent();
            }
        }
        if (isPlayBackPlay) {
            if (vodPlayer != null) {
                vodPlayer.stopRecordingContent();
            }
            if (hlsPlayer != null) {
                hlsPlayer.stopRecordingContent();
            }
        }
        recordStatus = false;
        return 0;
    }


    //dir 100-108 对应云台方向控制
    @Override
    public int controlPTZ(int dir, int preset) {

        // Fire-and-forget: the result callback does nothing, and 0 is returned before the device
        // replies.
        if (!isPlay) {
            return -1;
        }

        return onPTZControl(dir, preset, new TDPTZControlCallBack() {
            @Override
            public void onSuccess(boolean isSuccess) {
            }

            @Override
            public void onError(int errorCode) {
            }
        });
    }

    @Override
    public int controlWiper(int on) {
        if (!isPlay) {
            return -1;
        }
        return onPreWiper(on);
    }

    @Override
    public void controlPTZCallback(int dir, int preset, TDPTZControlCallBack callback) {
        // Without a callback nothing is sent; while live view is not playing the callback gets -1.
        if (callback == null) return;
        if (!isPlay) {
            callback.onError(-1);
        } else {
            onPTZControl(dir, preset, callback);
        }
    }

    private int onPTZControl(int dir, int preset, final TDPTZControlCallBack callBack) {
        BCLLog.d("onPTZControl-commonand:" + dir);
        int code = 9;
        int[] paramArray = {0, 0, 0, 0};
        boolean isFollowUpdatePosition = false;
        // This maps dir to a device PTZ code. The speed goes in the second param for 101/102, in
        // the first for 103/104 and in both for 105–108. 100 and any unknown dir send code 9 with
        // all-zero params. Only 101–108 set isFollowUpdatePosition, so position polling starts for
        // those and stops for the rest.
        switch (dir) {
            case 100:
                code = 9;
                paramArray = new int[]{0, 0, 0, 0};
                break;
            case 101:
                code = 1;
                paramArray = new int[]{0, preset, 0, 0};
                isFollowUpdatePosition = true;
                break;
            case 102:
                code = 2;
                paramArray = new int[]{0, preset, 0, 0};
                isFollowUpdatePosition = true;
                break;
            case 103:
                code = 3;
                paramArray = new int[]{preset, 0, 0, 0};
                isFollowUpdatePosition = true;
                break;
            case 104:
                code = 4;
                paramArray = new int[]{preset, 0, 0, 0};
                isFollowUpdatePosition = true;
                break;
            case 105:
                code = 6;
                paramArray = new int[]{preset, preset, 0, 0};
                isFollowUpdatePosition = true;
                break;
            case 106:
                code = 8;
                paramArray = new int[]{preset, preset, 0, 0};
                isFollowUpdatePosition = true;
                break;
            case 107:
                code = 5;
                paramArray = new int[]{preset, preset, 0, 0};
                isFollowUpdatePosition = true;
                break;
            case 108:
                code = 7;
                paramArray = new int[]{preset, preset, 0, 0};
                isFollowUpdatePosition = true;
                break;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("Code", code);
        map.put("Param", paramArray);
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        invokeServiceParam.setIotId(iotId);
        invokeServiceParam.setIdentifier("ptz_Control");
        invokeServiceParam.setArgs(map);

        // With position support, a move starts the 500 ms position updates and any other command
        // stops them.
        if (isSupportRealTimePosAbility) {
            sendDevicePositionMessage(isFollowUpdatePosition);
        }

        return PTZControl(invokeServiceParam, callBack);
    }

    private void sendDevicePositionMessage(boolean isFollowUpdatePosition) {
        if (!isFollowUpdatePosition) {
            stopSendDevicePositionMessage();
        } else {
            startSendDevicePositionMessage();
        }
    }

    private int PTZControl(InvokeServiceParam invokeServiceParam, final TDPTZControlCallBack callBack) {

        // Sends ptz_Control and turns the reply into a callback. Success needs call success, code
        // 200, a data object and Result 0; anything else, a JSON error or no reply within 3 s
        // calls onError with TD_DEFAULT_ERROR. The method returns 0 before the reply.
        String data = GsonUtils.toJson(invokeServiceParam);
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> e) throws Exception {
                // Without panelDevice nothing is sent, so only the 3 s timeout reports.
                if (panelDevice != null) {
                    panelDevice.invokeService(data, new IPanelCallback() {
                        @Override
                        public void onComplete(boolean b, Object o) {
                            BCLLog.e("tyd---controlPTZ b:" + b + " o:" + o);
                            if (b) {
                                if (o != null) {
                                    JSONObject jsonObject = null;
                                    try {
                                        jsonObject = new JSONObject(o.toString());
                                        int code = jsonObject.optInt("code");
                                        if (code == 200) {
                                            JSONObject data = jsonObject.optJSONObject("data");
                                            if (data != null) {
                                                int result = data.optInt("Result");
                                                if (result == 0) {
                                                    e.onNext(true);
                                                } else {
                                                    e.onError(new Throwable());
                                                }
                                            } else {
                                                e.onError(new Throwable());
                                            }
                                        } else {
                                            e.onError(new Throwable());
                                        }
                                    } catch (JSONException ex) {
                                        ex.printStackTrace();
                                        e.onError(ex.getCause());
                                    }
                                } else {
                                    e.onError(new Throwable());
                                }
                            } else {
                                e.onError(new Throwable());
                            }
                            // RxJava ignores this onComplete after onError, since the stream has
                            // already ended.
                            e.onComplete();
                        }
                    });
                }
            }
        }).timeout(3, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                if (callBack != null) {
                    callBack.onSuccess(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) {
                    callBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onComplete() {

            }
        });

        return 0;
    }

    @Override
    public int controlZoom(int dir, int zoom) {
        if (!isPlay) {
            BCLLog.e(TAG, "!isPlay");
            return TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        final int[] param = {zoom, 0, 0, 0};
        int code = 9;
        // 111 maps to 13, 112 to 14, 113 to 10, 114 to 11; other dirs send 9. The zoom value goes
        // in the first param.
        switch (dir) {
            case 111:
                code = 13;
                break;
            case 112:
                code = 14;
                break;
            case 113:
                code = 10;
                break;
            case 114:
                code = 11;
                break;
        }
        // Only one zoom request is in flight. lastZoomCmd keeps the newest code, and when the
        // request ends either way that code is sent once more, so the last command given while the
        // first was pending still reaches the device.
        lastZoomCmd = code;
        if (isZoomFinish) {
            isZoomFinish = false;
            Map<String, Object> map = new HashMap<>();
            map.put("Code", code);
            map.put("Param", param);
            InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
            invokeServiceParam.setIotId(iotId);
            invokeServiceParam.setIdentifier("ptz_Control");
            invokeServiceParam.setArgs(map);
            PTZControl(invokeServiceParam, new TDPTZControlCallBack() {
                @Override
                public void onSuccess(boolean isSuccess) {
                    isZoomFinish = true;
                    Map<String, Object> map = new HashMap<>();
                    map.put("Code", lastZoomCmd);
                    map.put("Param", param);
                    InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
                    invokeServiceParam.setIotId(iotId);
                    invokeServiceParam.setIdentifier("ptz_Control");
                    invokeServiceParam.setArgs(map);
                    PTZControl(invokeServiceParam, new TDPTZControlCallBack() {
                        @Override
                        public void onSuccess(boolean isSuccess) {
                        }

                        @Override
                        public void onError(int errorCode) {

                        }
                    });
                }

                @Override
                public void onError(int errorCode) {
                    isZoomFinish = true;
                    Map<String, Object> map = new HashMap<>();
                    map.put("Code", lastZoomCmd);
                    map.put("Param", param);
                    InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
                    invokeServiceParam.setIotId(iotId);
                    invokeServiceParam.setIdentifier("ptz_Control");
                    invokeServiceParam.setArgs(map);
                    PTZControl(invokeServiceParam, new TDPTZControlCallBack() {
                        @Override
                        public void onSuccess(boolean isSuccess) {

                        }

                        @Override
                        public void onError(int errorCode) {

                        }
                    });
                }
            });
        }
        if (code == 100) {
            isHaveHigherLevelUser = false;
        }
        return 0;
    }

    @Override
    public int controlPTZ(int dir, int preset, int speed, Client_PTZ_UserData UserData) {


        return 0;
    }

    @Override
    public int controlPTZ(int dir, int preset, Client_PTZ_UserData UserData) {
        return 0;
    }

    @Override
    public int controlZoom(int dir, int zoom, Client_PTZ_UserData UserData) {
        return 0;
    }


    @Override
    public int controlPreset(int controlType, int presetID, int presetState, TDPTZControlCallBack back) {
        // The callback gets true only when onPreSetting returned 0; while live view is not playing
        // it gets false and -1 is returned.
        int result = -1;
        if (isPlay) {
            result = onPreSetting(controlType, presetID, presetState);
        }
        if (back != null) {
            back.onSuccess(result == 0);
        }
        return result;
    }

    @Override
    public int controlPreset(int controlType, int presetID, int presetState) {
        return isPlay ? onPreSetting(controlType, presetID, presetState) : -1;
    }

    private int onPreWiper(int on) {
        if (!isPlay) {
            BCLLog.e(TAG, "!isPlay");
            return TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        // on 0 sends code 20 and any other value code 19, both with two zero params and no
        // callback.
        final int[] param = {0, 0};
        int code = 19;
        if (on == 0) {
            code = 20;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("Code", code);
        map.put("Param", param);
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        invokeServiceParam.setIotId(iotId);
        invokeServiceParam.setIdentifier("ptz_Control");
        invokeServiceParam.setArgs(map);
        PTZControl(invokeServiceParam, null);
        return 0;
    }

    private int onPreSetting(int dir, int preset, int speed) {
        if (!isPlay) {
            BCLLog.e(TAG, "!isPlay");
            return TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        // 115 maps to 28, 116 to 25, anything else to 9; the third argument goes in the first
        // param.
        final int[] param = {speed, 0, 0, 0};
        int code = 9;
        switch (dir) {
            case 115:
                code = 28;
                break;
            case 116:
                code = 25;
                break;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("Code", code);
        map.put("Param", param);
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        invokeServiceParam.setIotId(iotId);
        invokeServiceParam.setIdentifier("ptz_Control");
        invokeServiceParam.setArgs(map);
        PTZControl(invokeServiceParam, null);

        if (code == 100) {
            isHaveHigherLevelUser = false;
        }
        return 0;
    }

    @Override
    public int destroy() {
        super.destroy();

        // Teardown runs talk, live stop, timers and the YUV thread first, then playback, players,
        // views, session ids, audio focus and handlers.
        releaseLiveTalk();
        isTalkState = false;
        if (isPlay) {
            stopRealPlay();
        }
        stopLongTimeNoFrameCheck();
        stopYuvThread();
        if (isPlayBackPlay) {
            stopPlayback();
        }
        // The VOD player is not released here; the manager is told through setVodPlayerState and
        // the listener is cleared.
        if (vodPlayer != null) {
            TDAliPlayerManager.getInstance().setVodPlayerState(vodPlayer, true);
            vodPlayer.setPlayerListener(null);
            vodPlayer = null;
        }
        if (hlsPlayer != null) {
            hlsPlayer.stop();
            hlsPlayer.release();
            hlsPlayer = null;
            hlsZoomableTextureView = null;
        }
        // stopPlayback above clears isPlayBackPlay, so by here this check depends only on player.
        if (player != null && !isPlayBackPlay) {
            player.setPlayerListener(null);
            connectCount = 0;
            player = null;
        }
        if (contentView != null) {
            if (isRemoveSurface) {
                contentView.removeAllViews();
            }
            contentView = null;
        }
        clearSessionIds();

        abandonAudioFocus();
        if (connectHandler != null) {
            connectHandler.removeCallbacksAndMessages(null);
            connectHandler = null;
        }
        if (devicePositionHandler != null) {
            devicePositionHandler.removeCallbacksAndMessages(null);
            devicePositionHandler = null;
        }
        tdConnectProgressCallBack = null;
        NetworkUtils.unregisterNetworkStatusChangedListener(this, Utils.getApp());
        return 0;
    }


    @Override
    public long realPlayGetRxBytesPerSec() {
        if (player == null) {
            return 0;
        }
        // The bit rate is divided by 8: 2000000 gives 250000.
        return player.getCurrentPlayInfo().bitRate / 8;
    }

    @Override
    public void setVideoDecoderType(int type) {
        // Negative types are rejected; the value takes effect at the next start.
        if (type < 0) {
            BCLLog.e("decoderType < 0");
            return;
        }
        decoderType = type;
    }

    @Override
    public boolean videoDecrypt(String pass, final TDRealPlayDecryptCallBack decryptCallBack) {
        // Sends the password with sys_SetLivePassword. Result 0 clears the encrypt flag, marks
        // live view playing and starts the player; a failed call or other result posts decrypt
        // failed (type 27) and reports false. The method returns true before the reply.
        Map<String, Object> map = new HashMap<>();
        map.put("Password", pass);
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        invokeServiceParam.setIotId(iotId);
        invokeServiceParam.setIdentifier("sys_SetLivePassword");
        invokeServiceParam.setArgs(map);

        panelDevice.invokeService(JSON.toJSONString(invokeServiceParam), new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean b, Object o) {
                if (!b) {
                    sendMainMessage(27, "", 0);
                    decryptCallBack.onSuccess(false);
                    return;
                }
                if (o != null) {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(o.toString());
                    com.alibaba.fastjson.JSONObject data = jsonObject.getJSONObject("data");

                    int result = data.getIntValue("result");
                    if (result == 0) {
                        isPlayerEncrypt = false;
                        isPlay = true;
                        if (player != null) {
                            player.start();
                        }
                        //这里解密成功播放就停止无帧计时器
                        stopLongTimeNoFrameCheck();
                        decryptCallBack.onSuccess(true);
                    } else {
                        sendMainMessage(27, "", 0);
                        decryptCallBack.onSuccess(false);
                    }
                }
            }

        });

        return true;
    }

    @Override
    public void playBackVideoDecrypt(final Calendar startTime, final Calendar endTime, String pwd) {
        // Repeats the time-based start with a new password; the session chain sets it on the
        // device before the source is set, and this listener does not report player errors.
        playBackPwd = pwd;
        getVodPlayer().setPlayerListener(new ILVPlayerListener() {
            @Override
            public void onRenderedFirstFrame(int i) {
                BCLLog.e("vodPlayer onRenderedFirstFrame:- First frame ");
                if (isShowConnectProgress) {
                    stopConnectTimer();
                }
                sendMainMessage(41, "", 0);
            }

            @Override
            public void onVideoSizeChanged(int i, int i1) {
                if (i > 4096) {
                    sendMainMessage(110, "", 0);
                }
            }

            @Override
            public void onError(LVPlayerError e) {

            }

            @Override
            public void onPlayerStateChange(LVPlayerState playerState) {

            }

            @Override
            public void onVideoJitterBufferEmpty() {

            }

            @Override
            public void onSeiInfoUpdate(byte[] bytes, int api, long l) {
                setSeiInfo(bytes);
            }

            @Override
            public void onStandardSeiInfoUpdate(byte[] bytes, int api, long l) {
                setSeiInfo(bytes);
            }
        });
        getPlayBackSesson(playBackPwd, streamType, new TDGetPlayBackSessonIdCallBack() {
            @Override
            public void onSuccess(long sId) {
                sessonId = sId;
                getVodPlayer().setDataSourceByLocalRecordTime(getDeviceId(), (int) (startTime.getTimeInMillis() / 1000), (int) (endTime.getTimeInMillis() / 1000), 0, (int) sId);
                getVodPlayer().start();
                isPlayBackPlay = true;
            }

            @Override
            public void onError(int errorCode) {

            }
        });
        playBackStartTime = startTime;
        playBackEndTime = endTime;
        if (isShowConnectProgress) {
            startConnectTimer();
        }
    }

    @Override
    public void playBackVideoDecryptByFile(final Calendar startTime, final Calendar endTime, long seektoMs, String pwd) {
        // Builds the same request as startPlaybackByFile but without the RT field, the player
        // reset or the clearing of the time-based source.
        playBackPwd = pwd;
        getVodPlayer().setPlayerListener(new ILVPlayerListener() {
            @Override
            public void onRenderedFirstFrame(int i) {
                if (isShowConnectProgress) {
                    stopConnectTimer();
                }
                sendMainMessage(41, "", 0);
            }

            @Override
            public void onVideoSizeChanged(int i, int i1) {
                if (i > 4096) {
                    sendMainMessage(110, "", 0);
                }
            }

            @Override
            public void onError(LVPlayerError e) {

            }

            @Override
            public void onPlayerStateChange(LVPlayerState playerState) {

            }

            @Override
            public void onVideoJitterBufferEmpty() {

            }

            @Override
            public void onSeiInfoUpdate(byte[] bytes, int api, long l) {
                setSeiInfo(bytes);
            }

            @Override
            public void onStandardSeiInfoUpdate(byte[] bytes, int api, long l) {
                setSeiInfo(bytes);
            }
        });
        //直接使用设置的时间设置列表
        long stBegTime = startTime.getTimeInMillis() / 1000;
        long lEndTime = endTime.getTimeInMillis() / 1000;

        sessonId = System.currentTimeMillis() % 1000000000;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 1);
            jsonObject.put("BT", stBegTime);
            jsonObject.put("ET", lEndTime);
            jsonObject.put("seekToMs", seektoMs);
            jsonObject.put("SID", sessonId);
            jsonObject.put("streamType", streamType);
            jsonObject.put("pwd", playBackPwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        byte[] encodeBytes = jsonObject.toString().getBytes();
        String encodeSrt = Base64.encodeToString(encodeBytes, Base64.NO_WRAP);
        getVodPlayer().setDataSourceByLocalRecordFileName(getDeviceId(), encodeSrt);
        getVodPlayer().start();
        isPlayBackPlay = true;
        playBackStartTime = startTime;
        playBackEndTime = endTime;
        startPlayBackTime = startTime.getTimeInMillis();
        if (isShowConnectProgress) {
            startConnectTimer();
        }
    }


    @Override
    public boolean getTalkStatus() {
        // Reports talk only while live view plays and talkFd holds the active marker.
        if (!isPlay) {
            BCLLog.e("!_isPlay");
            return false;
        }
        int tfd = getTalkFd();
        return tfd == -1 ? false : true;
    }

    @Override
    public boolean getPlayStatus() {
        return isPlay;
    }

    @Override
    public boolean getPlayBackStatus() {
        // Status 1 means playing; 0 and 2 both read as not playing.
        return playBackStatus == 1;
    }


    @Override
    public boolean getOpenSoundStatus() {
        return isSoundStatus;
    }

    @Override
    public boolean getRecordStatus() {
        return recordStatus;
    }


    @Override
    public int playBackFastForward(int fast) {
        // The speed value goes to every playback player unchanged.
        if (!isPlayBackPlay) {
            BCLLog.e("!_isPlayBackPlay");
            return TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        if (vodPlayer != null) {
            vodPlayer.setPlaybackSpeed(fast);
        }
        if (hlsPlayer != null) {
            hlsPlayer.setPlaybackSpeed(fast);
        }
        return 0;
    }

    @Override
    public int playBackRewind(int rewind) {
        return 0;
    }

    @Override
    public int resumePlayback() {
        if (!isPlayBackPlay) {
            BCLLog.e("!isPlayBackPlay");
            return TDMessageCode.TD_SDK_DEVICE_PLAYBACK_ISPLAY.getValue();
        }
        // Only a paused playback (status 2) resumes; it then returns to 1.
        if (playBackStatus != 2) {
            BCLLog.e("PlayBackStatus != 2");
            return TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
        }
        if (vodPlayer != null) {
            vodPlayer.resume();
        }
        if (hlsPlayer != null) {
            hlsPlayer.resume();
        }
        this.playBackStatus = 1;
        return 0;
    }

    @Override
    public int resumeVideoPlayback() {
        return 0;
    }

    @Override
    public int pausePlayback() {

        if (!isPlayBackPlay) {
            BCLLog.e("!isPlayBackPlay");
            return TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        // Only a playing session (status 1) pauses; it then moves to 2.
        if (playBackStatus != 1) {
            BCLLog.e("PlayBackStatus != 1");
            return -1;
        }
        if (vodPlayer != null) {
            vodPlayer.pause();
        }
        if (hlsPlayer != null) {
            hlsPlayer.pause();
        }
        this.playBackStatus = 2;
        return 0;
    }

    @Override
    public int playBackStep() {
        return 0;
    }

    @Override
    public void sendMainMessage(int type, String strMessage, int intMessage) {
        // Maps internal type numbers to TDMessageCode messages whose obj is playerId. With no
        // Handler set, every type is dropped, including the state changes that some types make.
        if (playerHandler == null) {
            BCLLog.e("playerHandler == null)");
            return;
        }
        switch (type) {
            case 40:
                // Type 40 also marks live view as playing.
                isPlay = true;
                Message firstFrameMessage = new Message();
                firstFrameMessage.what = TDMessageCode.TD_VIDEO_REALPLAY_FIRST_FRAME.getValue();
                firstFrameMessage.obj = playerId;
                playerHandler.sendMessage(firstFrameMessage);
                break;
            case 41:  //回放第一帧
                // Type 41 also marks playback as playing. During a download it starts recording to
                // filePath, schedules a thumbnail after 5 s and starts the progress poll; a
                // recording error ends the download with that code.
                playBackStatus = 1;
                Message palybackFirstFrameMessage = new Message();
                palybackFirstFrameMessage.what = TDMessageCode.TD_VIDEO_HARDPLAY_FIRST_FRAME.getValue();
                palybackFirstFrameMessage.obj = playerId;
                playerHandler.sendMessage(palybackFirstFrameMessage);
                if (downloadVideo) {
                    int errCode = startLocalRecordWithFile(filePath);
                    if (errCode != 0) {
                        if (downloadVideoCallback != null) {
                            downloadVideoCallback.onFailed(errCode);
                        }
                        return;
                    }
                    if (connectHandler == null) {
                        connectHandler = new ConnectHandler();
                    }
                    connectHandler.sendEmptyMessageDelayed(MESS_UPDATE_DOWNLOAD_CAPTURE, 5 * 1000L);
                    startUpdateProgressTimer();
                }
                break;
            case 53: //硬解码失败
                Message realPlayDecoderMessage = new Message();
                realPlayDecoderMessage.what = TDMessageCode.TD_VIDEO_REALPLAY_HW_REAL_DECODER_ERROR.getValue();
                realPlayDecoderMessage.obj = playerId;
                playerHandler.sendMessage(realPlayDecoderMessage);
                break;
            case 14:
                Message realPlayStopMessage = new Message();
                realPlayStopMessage.what = TDMessageCode.TD_VIDEO_REALPLAY_STOP.getValue();
                realPlayStopMessage.obj = playerId;
                playerHandler.sendMessage(realPlayStopMessage);
                break;
            case 68: //人工停止播放
                Message realPlayStopPlayMessage = new Message();
                realPlayStopPlayMessage.what = TDMessageCode.TD_VIDEO_REALPLAY_STOP_PLAY.getValue();
                realPlayStopPlayMessage.obj = playerId;
                playerHandler.sendMessage(realPlayStopPlayMessage);
                break;
            case 54: //硬解码失败
                Message pBHardDecoderMessage = new Message();
                pBHardDecoderMessage.what = TDMessageCode.TD_VIDEO_HW_HARD_DECODER_ERROR.getValue();
                pBHardDecoderMessage.obj = playerId;
                playerHandler.sendMessage(pBHardDecoderMessage);
                break;
            case 57:
                Message fileNotExistMessage = new Message();
                fileNotExistMessage.what = TDMessageCode.TD_VIDEO_HARDPLAY_FILE_NOT_EXIST.getValue();
                fileNotExistMessage.obj = playerId;
                playerHandler.sendMessage(fileNotExistMessage);
                break;
            case 58:
                Message lostVideoFrameMessage = new Message();
                lostVideoFrameMessage.what = TDMessageCode.TD_VIDEO_LOST_VIDEO_FRAME.getValue();
                lostVideoFrameMessage.obj = playerId;
                playerHandler.sendMessage(lostVideoFrameMessage);
                break;
            case 67:
                Message playErrorMessage = new Message();
                playErrorMessage.what = TDMessageCode.TD_VIDEO_PLAYER_PLAY_ERROR.getValue();
                playErrorMessage.obj = playerId;
                playErrorMessage.arg1 = Integer.parseInt(strMessage);
                playerHandler.sendMessage(playErrorMessage);
                if (downloadVideoCallback != null) {
                    downloadVideoCallback.onFailed(TDMessageCode.TD_VIDEO_PLAYER_PLAY_ERROR.getValue());
                }
                break;
            case 63://停止回放
                BCLLog.d("AliPlayerInfo Receive playback stop event");
                Message playbackStopPlayMessage = new Message();
                playbackStopPlayMessage.what = TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_OVER.getValue();
                playbackStopPlayMessage.obj = playerId;
                playerHandler.sendMessage(playbackStopPlayMessage);
                // Marks the session as ended, so a following 1100 error or stalled progress counts
                // as a finished download.
                isPlayBackStop = true;
                break;
            case 30://最大播放连接数
                Message playbackConnectMessage = new Message();
                playbackConnectMessage.what = TDMessageCode.TD_VIDEO_HARDPLAY_MAX_COUNT.getValue();
                playbackConnectMessage.obj = playerId;
                playerHandler.sendMessage(playbackConnectMessage);
                break;
            case 23: //没有录像
                BCLLog.e("PlayerException：No video");
                Message noVideoMessage = new Message();
                noVideoMessage.what = TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue();
                noVideoMessage.obj = playerId;
                playerHandler.sendMessage(noVideoMessage);
                break;
            case 26://视频加密
                Message videoEncrypMessage = new Message();
                videoEncrypMessage.what = TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue();
                videoEncrypMessage.obj = playerId;
                playerHandler.sendMessage(videoEncrypMessage);
                break;
            case 27:
                Message videoDecryptFailedMessage = new Message();
                videoDecryptFailedMessage.what = TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_DECRYPT_FAILED.getValue();
                videoDecryptFailedMessage.obj = playerId;
                playerHandler.sendMessage(videoDecryptFailedMessage);
                break;
            case 160016:
                Message noSupportMessage = new Message();
                noSupportMessage.what = TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_SIZE_NO_SUPPORT.getValue();
                noSupportMessage.obj = playerId;
                playerHandler.sendMessage(noSupportMessage);
                break;
            case 110:
                Message noSupportMBMessage = new Message();
                noSupportMBMessage.what = TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_SIZE_NOT_SUPPORT.getValue();
                noSupportMBMessage.obj = playerId;
                playerHandler.sendMessage(noSupportMBMessage);
                break;
            case 160009:
                playBackStatus = 1;
                Message seekMessage = new Message();
                seekMessage.what = TDMessageCode.TD_VIDEO_HARDPLAY_SEEK_READY.getValue();
                seekMessage.obj = playerId;
                playerHandler.sendMessage(seekMessage);
                break;
            case 21:
                Message frontNoVideoMessage = new Message();
                frontNoVideoMessage.what = TDMessageCode.TD_VIDEO_REALPLAY_FRONT_NO_VIDEO.getValue();
                frontNoVideoMessage.obj = playerId;
                playerHandler.sendMessage(frontNoVideoMessage);
                break;
            case 81:
                Message PBVideoEncrypMessage = new Message();
                PBVideoEncrypMessage.what = TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_ENCRYPT.getValue();
                PBVideoEncrypMessage.obj = playerId;
                playerHandler.sendMessage(PBVideoEncrypMessage);
                if (downloadVideoCallback != null) {
                    downloadVideoCallback.onFailed(TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_ENCRYPT.getValue());
                }
                break;
            case 82:
                Message PBVideoDecryptMessage = new Message();
                PBVideoDecryptMessage.what = TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_DECRYPT_FAILED.getValue();
                PBVideoDecryptMessage.obj = playerId;
                playerHandler.sendMessage(PBVideoDecryptMessage);
                if (downloadVideoCallback != null) {
                    downloadVideoCallback.onFailed(TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_DECRYPT_FAILED.getValue());
                }
                break;
            case 83:
                Message recordFullMessage = new Message();
                recordFullMessage.what = TDMessageCode.TD_VIDEO_PLAYBACK_RECORD_FULL.getValue();
                recordFullMessage.obj = playerId;
                // arg1 carries the ErrCode of RecordErrEvent; 1 fails the download as
                // session-full, 2 as bandwidth-full, and other codes leave the download callback
                // alone.
                recordFullMessage.arg1 = Integer.parseInt(strMessage);
                playerHandler.sendMessage(recordFullMessage);
                BCLLog.e("CLIENT_EVENT_RECORD_EVENT_FAILED:Playback connection overrun");
                if (downloadVideoCallback != null) {
                    if (recordFullMessage.arg1 == 1) {
                        downloadVideoCallback.onFailed(TDMessageCode.TD_VIDEO_PLAYBACK_RECORD_FULL_SESSION.getValue());
                    } else if (recordFullMessage.arg1 == 2) {
                        downloadVideoCallback.onFailed(TDMessageCode.TD_VIDEO_PLAYBACK_RECORD_FULL_BANDWIDTH.getValue());
                    }
                }
                break;

            case 84:
                Message UpdateLoadingMessage = new Message();
                UpdateLoadingMessage.what = TDMessageCode.TD_VIDEO_REALPLAY_UPDATE_LOADING_STAGE.getValue();
                UpdateLoadingMessage.obj = playerId;

                Bundle bundle = new Bundle();
                bundle.putSerializable("StageInfo", RealPlayStageInfo.STAGE_STATE_BUFFERING);
                UpdateLoadingMessage.setData(bundle);

                playerHandler.sendMessage(UpdateLoadingMessage);
                break;
            case 85:
                // Skipped until a PTZ position has been parsed from SEI.
                if (devicePosition == null) return;
                Message devicePositionMessage = new Message();
                devicePositionMessage.what = TDMessageCode.TD_VIDEO_REALPLAY_UPDATE_DEVICE_POSITION.getValue();
                devicePositionMessage.obj = playerId;

                Bundle positionBundle = new Bundle();
                positionBundle.putSerializable("position", devicePosition);
                devicePositionMessage.setData(positionBundle);

                playerHandler.sendMessage(devicePositionMessage);
                break;
            case 86:
                Message devicePosStopMessage = new Message();
                devicePosStopMessage.what = TDMessageCode.TD_VIDEO_REALPLAY_UPDATE_DEVICE_POSITION.getValue();
                devicePosStopMessage.obj = playerId;

                Bundle posStopBundle = new Bundle();
                // Posts a -1, -1 position.
                posStopBundle.putSerializable("position", new TDPtzPosInfo(-1, -1));
                devicePosStopMessage.setData(posStopBundle);

                playerHandler.sendMessage(devicePosStopMessage);
                break;
            default:
                break;
        }
    }

    //获取回放sessionId
    @Override
    public void getPlayBackSesson(String pwd, final int streamType, final TDGetPlayBackSessonIdCallBack getPlayBackSessonIdCallBack) {
        Map<String, Object> mParams = new HashMap<>();
        mParams.put("identifier", "playback_GetPlaySession");
        mParams.put("iotId", iotId);
        Map<String, Object> parameters = new HashMap<>();
        mParams.put("args", parameters);
        panelDevice.invokeService(JSON.toJSONString(mParams), new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean bSuc, Object o) {
                if (!bSuc) {
                    getPlayBackSessonIdCallBack.onError(-1);
                    return;
                }
                if (o != null) {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(o.toString());
                    com.alibaba.fastjson.JSONObject data = jsonObject.getJSONObject("data");
                    // Stores the id in the static sessonId. A non-empty password is set first,
                    // then the stream type, and the chain ends in the callback's onSuccess.
                    sessonId = data.getIntValue("SessionId");
                    if (!pwd.isEmpty()) {
                        setPlayBackPassword(sessonId, pwd, getPlayBackSessonIdCallBack);
                    } else {
                        setPlayBackStreamType(sessonId, streamType, getPlayBackSessonIdCallBack);
                    }
                }
            }
        });
    }

    @Override
    public void refreshSufaceView() {

    }

    @Override
    public int startHlsPlayWithFileName(Calendar startTime, Calendar endTime, String liveUrl, long seekTo, String token) {
        // An empty URL stops playback and reports no recording (type 23), returning 0.
        if (TextUtils.isEmpty(liveUrl)) {
            stopPlayback();
            sendMainMessage(23, "", 0);
            return 0;
        }
        seekToPosition = seekTo;
        startPlayBackTime = startTime.getTimeInMillis();
        getHLSPlayer().setPlayerListener(new ILVPlayerListener() {
            @Override
            public void onPlayerStateChange(LVPlayerState playerState) {
                BCLLog.d(TAG, "play state= " + playerState);
                switch (playerState) {
                    default:
                        break;
                }
            }

            @Override
            public void onRenderedFirstFrame(int i) {
                BCLLog.e("vodPlayer onRenderedFirstFrame:--First frame ");
                if (isShowConnectProgress) {
                    stopConnectTimer();
                }
                sendMainMessage(41, "", 0);
            }

            @Override
            public void onVideoSizeChanged(int i, int i1) {
                if (i > 4096) {
                    sendMainMessage(110, "", 0);
                }
            }

            @Override
            public void onError(LVPlayerError e) {
                BCLLog.e("PlayerException e:" + e.getSubCode());
                Message errorMessage = new Message();
                switch (e.getSubCode()) {
                    case 1100:
                        errorMessage.what = TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_FAILED.getValue();
                        errorMessage.obj = playerId;
                        if (playerHandler != null) {
                            playerHandler.sendMessage(errorMessage);
                        }
                        break;
                    case 1009:
                        errorMessage.what = TDMessageCode.TD_VIDEO_HARDPLAY_GETURL_FAILED.getValue();
                        errorMessage.obj = playerId;
                        playerHandler.sendMessage(errorMessage);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onVideoJitterBufferEmpty() {

            }

            @Override
            public void onSeiInfoUpdate(byte[] bytes, int api, long l) {
                setSeiInfo(bytes);
            }

            @Override
            public void onStandardSeiInfoUpdate(byte[] bytes, int api, long l) {
                setSeiInfo(bytes);
            }
        });
        // The end of the cloud file posts TD_VIDEO_CLOUD_PLAYBACK_COMPLET; stopPlayback removes
        // this listener.
        getHLSPlayer().setVodCompletionListener(new ILVVodPlayerCompletionListener() {

            @Override
            public void onCompletion() {
                BCLLog.i("End of file playback");
                Message message = new Message();
                message.what = TDMessageCode.TD_VIDEO_CLOUD_PLAYBACK_COMPLET.getValue();
                message.obj = playerId;
                if (playerHandler != null) {
                    playerHandler.sendMessage(message);
                }

            }
        });
        // hlsPlayer was created by the getHLSPlayer calls above; seekTo also feeds the offset used
        // by updateHardPlay.
        hlsPlayer.setDataSourceByCloudRecordFileName(iotId, liveUrl, seekTo);
        isPlayBackPlay = true;
        hlsPlayer.start();
        onPlayStateChange();
        playBackStartTime = startTime;
        playBackEndTime = endTime;
        if (isShowConnectProgress) {
            startConnectTimer();
        }
        return 0;
    }

    @Override
    public void downloadVideo(Calendar startTime, Calendar endTime, String pwd, boolean webService, String filePath, String thumbImagePath, int recordType, TDDownloadVideoCallback callback) {
        // Downloads by playing the range and recording it; recording starts at the first frame in
        // sendMainMessage and ConnectHandler ends it.
        downloadVideo = true;
        isPlayBackStop = false;
        this.filePath = filePath;
        this.thumbImagePath = thumbImagePath;
        this.downloadVideoCallback = callback;
        TDDeviceBaseInfo info = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);
        if (info != null) {
            boolean isCloud = info.isPlayBackByFileEnable();
            if (TextUtils.isEmpty(iotId)) {
                if (downloadVideoCallback != null) {
                    downloadVideoCallback.onFailed(TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_FAILED.getValue());
                }
                BCLLog.e("downloadVideo,iotId == null");
                return;
            }
            // Devices with playback by file enabled use the file request unless webService is set;
            // others use the time-based start. Speed 2 is requested right after either start.
            if (isCloud && !webService) {
                startPlaybackByFile(startTime, endTime, 0, pwd, recordType);
            } else {
                startPlayback("", startTime, endTime, pwd, 0);
            }
            playBackFastForward(2);
        } else {
            if (downloadVideoCallback != null) {
                downloadVideoCallback.onFailed(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
        }
    }

    @Override
    public void stopDownloadVideo() {
        // Stops recording, playback and progress polling and drops the callback, so no finish or
        // failure is reported.
        stopLocalRecord();
        stopPlayback();
        stopTimerProgress();
        downloadVideoCallback = null;
    }

    @Override
    public int getStreamConnectType(Context context) {
        // Returns the live player's connection type value, or TD_DEFAULT_ERROR without device
        // info, player or type.
        TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);
        if (baseInfo == null) {
            BCLLog.e("baseInfo == null");
            return TDMessageCode.TD_DEFAULT_ERROR.getValue();
        }
        if (player == null || player.getStreamConnectType() == null) {
            BCLLog.e("player == null || player.getStreamConnectType() == null");
            return TDMessageCode.TD_DEFAULT_ERROR.getValue();
        }
        return player.getStreamConnectType().getValue();
    }

    @Override
    public int getPlaybackStreamConnectType(Context context) {
        TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);
        if (baseInfo == null) {
            BCLLog.e("baseInfo == null");
            return TDMessageCode.TD_DEFAULT_ERROR.getValue();
        }
        if (vodPlayer == null || vodPlayer.getStreamConnectType() == null) {
            BCLLog.e("vodPlayer == null || vodPlayer.getStreamConnectType() == null");
            return TDMessageCode.TD_DEFAULT_ERROR.getValue();
        }
        return vodPlayer.getStreamConnectType().getValue();
    }


    //VideoIp
    @Override
    public String getVideoConnectIp(Context context) {
        return "";
    }

    @Override
    public String getPlaybackVideoConnectIp(Context context) {
        return "";
    }

    @Override
    public void setPlayerWindowsChanged(FrameLayout contentView) {

        // Moves the live texture view into a new container and rebinds it to the player; a null
        // container only detaches it.
        this.contentView = contentView;
        int padding = (int) (1 * Resources.getSystem().getDisplayMetrics().density + 0.5f);
        if (player == null) {
            return;
        }
        if (zoomableTextureView == null) {
            return;
        }

        if (this.contentView != null) {
            this.contentView.setPadding(padding, padding, padding, padding);
            this.contentView.removeAllViews();
            ViewParent parent = zoomableTextureView.getParent();
            if (parent instanceof FrameLayout) {
                ((FrameLayout) parent).removeAllViews();
            }
            this.contentView.addView(zoomableTextureView);

            player.setTextureView(zoomableTextureView);

        } else {
            ViewParent parent = zoomableTextureView.getParent();
            if (parent instanceof FrameLayout) {
                ((FrameLayout) parent).removeAllViews();
            }
        }
    }

    @Override
    public void audioFocus() {
        // Passes the focus request to every player that exists.
        if (player != null) {
            player.audioFocus();
        }
        if (vodPlayer != null) {
            vodPlayer.audioFocus();
        }
        if (hlsPlayer != null) {
            hlsPlayer.audioFocus();
        }
    }

    @Override
    public int setVoiceTalkStatus(boolean open, boolean mix) {
        return 0;
    }

    @Override
    public int isShowSmartLine(boolean isShowSmartLine) {
        return 0;
    }

    @Override
    public int isShowPlayBackSmartLine(boolean isShowPlayBackSmartLine) {
        return 0;
    }

    @Override
    public void ptSdkFindFileEx(Client_DVR_TIME sStartTime, Client_DVR_TIME sEndTime, String parentID, int parentType, int channelNo, LogonHostInfo hostInfo, TDSDKListener.TDGetPTSDKFileCallBack callback, int type) {
    }

    @Override
    public int startClientPlayback(Calendar startTime, Calendar endTime, String filePasswd, String fileName, int encrype) {
        return 0;
    }

    @Override
    public int startPlayback(Calendar startTime, Calendar endTime, String filePasswd, String reocrdType, int FileType) {
        return 0;
    }

    @Override
    public void setIsPlayVision(boolean isPlayVision, String parentId) {
    }

    @Override
    public int stopDownloadPlayback() {
        return 0;
    }

    @Override
    public void setLogonFd(int logonFd) {
    }

    @Override
    public long remotePlayGetRxBytesPerSec(int type) {
        return 0;
    }

    @Override
    public void setPlayBackPwd(String pwd) {
    }

    @Override
    public boolean sdkLocalPlayVideoDecryptWithPwd(String password) {
        return false;
    }

    @Override
    public int setDDNSCruise(int speed, boolean open) {
        return 0;
    }

    @Override
    public int getPicStreamFd() {
        return 0;
    }

    @Override
    public int getStreamLevel() {
        return 0;
    }

    @Override
    public void sendPicStreamData(FacePicInfo picInfo) {
    }

    @Override
    public void setPicStreamCallBack(TDSDKListener.TDGetPicStreamCallBack callBack) {
    }

    @Override
    public void showSurfaceView(int visibility) {
    }

    @Override
    public int startPicStream() {
        return 0;
    }

    @Override
    public int stopPicStream() {
        return 0;
    }

    @Override
    public int stopVoiceTalkWithoutVideo() {
        return 0;
    }


    private DevicePositionHandler devicePositionHandler;
    private TDPtzPosInfo devicePosition;

    private void startSendDevicePositionMessage() {
        // Guarded by isShowDevicePosition so repeated starts do not create parallel chains; the
        // first message goes out at once and DevicePositionHandler reschedules every 500 ms.
        if (isShowDevicePosition) return;

        if (!isShowDevicePosition) {
            isShowDevicePosition = true;
        }
        if (devicePositionHandler == null) {
            devicePositionHandler = new DevicePositionHandler();
        }
        devicePositionHandler.sendEmptyMessage(0);
    }

    private void stopSendDevicePositionMessage() {

        // Clearing the flag stops rescheduling, and removing the messages drops the pending one.
        if (isShowDevicePosition) {
            isShowDevicePosition = false;
        }
        if (devicePositionHandler != null) {
            devicePositionHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void sendDevice3DPoint(boolean isShow) {
        // Ignored unless the device supports real-time position.
        if (isSupportRealTimePosAbility) {
            sendDevice3DPointMessage(isShow);
        }
    }

    private void sendDevice3DPointMessage(boolean isShow) {
        if (isShow) {
            startSendDevicePositionMessage();
        } else {
            stopSendDevicePositionMessage();
        }
    }

    @Override
    public void setPlayerDefaultMute(boolean isMute) {
        if (player != null) {
            player.mute(isMute);
        }
    }

    @Override
    public void onDisconnected() {
        // A disconnect arms a 20 s timer that sets isHasLogoffAll, and forgets the last network
        // type so the next connect is handled.
        if (connectHandler == null) {
            connectHandler = new ConnectHandler();
        }
        connectHandler.sendEmptyMessageDelayed(MESS_LOGOUT_ALL_DEVICE, 20 * 1000);

        isHasLogoffAll = false;
        NEED_LOGOUT = "";
    }

    /**
     * Name of the last network type seen connected.
     */
    private String NEED_LOGOUT = "";
    private boolean isHasLogoffAll;

    @Override
    public void onConnected(NetworkType networkType) {
        // The last network type name is remembered, and a connect with the same type is ignored
        // unless a disconnect came in between.
        if (NEED_LOGOUT.equals(networkType.name())) {
            return;
        }
        NEED_LOGOUT = networkType.name();
        // Within 20 s of a disconnect, a playing live view is restarted 200 ms after the
        // reconnect; later reconnects leave it alone.
        if (!isHasLogoffAll && isPlay && player != null) {
            if (connectHandler == null) {
                connectHandler = new ConnectHandler();
            }
            connectHandler.sendEmptyMessageDelayed(MESS_NET_DISCONNECT_REPLAY, 200);
        }
    }

    public static float divide(double a, double b, int keep) {
        // Divides using the decimal strings of both values and rounds half up to keep places:
        // divide(12345, 10000, 8) gives 1.2345. A b of 0 throws ArithmeticException.
        BigDecimal bigDecimal_a = new BigDecimal(Double.toString(a));
        BigDecimal bigDecimal_b = new BigDecimal(Double.toString(b));

        return bigDecimal_a.divide(bigDecimal_b, keep, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public void getExternalRenderPlayer() {
        // Fetches the live player like getLivePlayer but attaches no view, for external rendering.
        if (player == null) {
            livePlayerEx = TDAliPlayerManager.getInstance().getAliPlayer(parentId);
            if (livePlayerEx == null) {
                BCLLog.e("livePlayerEx == null");
                return;
            }
            player = livePlayerEx.getLivePlayer();

            if (player == null) {
                BCLLog.e("livePlayerEx == null");
                return;
            }
            player.setReconnectCount(10);
        }
        if (player == null) {
            BCLLog.e("livePlayerEx == null");
            return;
        }
        player.mute(true);
    }

    @Override
    public void setUseExternalRender(boolean isUseExternal, TDExternalRenderListener listener) {
        // Disabling drops the listener and the queue, switches both players back to their own
        // rendering and stops the YUV thread.
        if (isUseExternal) {
            externalRenderListener = listener;
            setUseExternalRender();
        } else {
            externalRenderListener = null;
            feedFrameQueue = null;
            if (player != null) {
                player.setUseExternalRender(false, false, aliExternalRenderListener);
            }
            if (vodPlayer != null) {
                vodPlayer.setUseExternalRender(false, false, aliExternalRenderListener);
            }
            stopYuvThread();
        }
    }

    private ILVPlayerExternalRenderListener getOrCreateAliExternalRenderListener() {
        if (aliExternalRenderListener == null) {
            aliExternalRenderListener = new ILVPlayerExternalRenderListener() {
                @Override
                public void onVideoFrameUpdate(int width, int height, long timeStamp) {

                    if (feedFrameQueue == null) {
                        BCLLog.e("feedFrameQueue == null");
                        return;
                    }
                    // On a full one-slot queue offer returns false and drops the timestamp, so
                    // frames arriving while one is pending are skipped rather than queued.
                    feedFrameQueue.offer(timeStamp);
                }

                @Override
                public void onAudioHeader(int audioChannels, int audioFormat, int audioSampleRate) {

                }

                @Override
                public boolean onAudioData(byte[] audioData, int dataSize, long timeStamp) {
                    return false;
                }
            };
        }
        return aliExternalRenderListener;
    }

    /**
     * The live player is preferred. Each call stops any previous thread, then makes a new queue
     * and starts a new thread.
     */
    public void setUseExternalRender() {
        stopYuvThread();
        if (player != null) {
            feedFrameQueue = new ArrayBlockingQueue<>(1);
            getYuvThread = new GetYuvThread();
            getYuvThread.start();
            player.setUseExternalRender(true, false, getOrCreateAliExternalRenderListener());
        } else if (vodPlayer != null) {
            feedFrameQueue = new ArrayBlockingQueue<>(1);
            getYuvThread = new GetYuvThread();
            getYuvThread.start();
            vodPlayer.setUseExternalRender(true, false, getOrCreateAliExternalRenderListener());
        } else {
            BCLLog.e("onVideoFrameUpdate:setUseExternalRender:vodPlayer == null");
        }
    }

    /**
     * Gate and newest code for controlZoom's single in-flight request.
     */
    private boolean isZoomFinish = true;
    private int lastZoomCmd;

    private void startUpdateProgressTimer() {
        // The first poll runs at once; ConnectHandler schedules later polls every 1 s.
        if (connectHandler == null) {
            connectHandler = new ConnectHandler();
        }
        connectHandler.removeMessages(MESS_UPDATE_DOWNLOAD_PROGRESS);
        connectHandler.sendEmptyMessage(MESS_UPDATE_DOWNLOAD_PROGRESS);
    }

    private void stopTimerProgress() {
        // Also clears downloadVideo, so later first frames do not start recording.
        downloadVideo = false;
        if (connectHandler != null) {
            connectHandler.removeMessages(MESS_UPDATE_DOWNLOAD_PROGRESS);
        }
    }

    @Override
    public int addSyncPlaybackIntoGroup(int speed) {
        return -1;
    }

    @Override
    public int deleteSyncPlayback(int speed) {
        return -1;
    }

    @Override
    public void setAliPlayBack4Full() {
        // Sends a fixed password string for the static sessonId through playback_SetPassword; the
        // reply is only logged.
        if (panelDevice == null) {
            BCLLog.e("panelDevice == null");
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("SessionId", sessonId);
        map.put("Password", "aliplayback4full");
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        invokeServiceParam.setIotId(iotId);
        invokeServiceParam.setIdentifier("playback_SetPassword");
        invokeServiceParam.setArgs(map);

        panelDevice.invokeService(JSON.toJSONString(invokeServiceParam), new IPanelCallback() {
            @Override
            public void onComplete(boolean bSuc, Object o) {
                BCLLog.i("setAliPlayBack4Full bSuc:" + bSuc);
            }
        });
    }

    private void setPlayBackPassword(long sessonId, String pwd, final TDGetPlayBackSessonIdCallBack getPlayBackSessonIdCallBack) {
        // Sets the password on the playback session; a reply with a payload goes on to set the
        // stream type.
        Map<String, Object> map = new HashMap<>();
        map.put("SessionId", sessonId);
        map.put("Password", pwd);
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        invokeServiceParam.setIotId(iotId);
        invokeServiceParam.setIdentifier("playback_SetPassword");
        invokeServiceParam.setArgs(map);

        panelDevice.invokeService(JSON.toJSONString(invokeServiceParam), new IPanelCallback() {
            @Override
            public void onComplete(boolean bSuc, Object o) {
                if (!bSuc) {
                    return;
                }
                if (o != null) {
                    JSON.parseObject(o.toString()).getJSONObject("data").getIntValue("Result");
                    //设置密码后继续设置码流类型
                    setPlayBackStreamType(sessonId, streamType, getPlayBackSessonIdCallBack);
                }
            }
        });
    }

    private void setPlayBackStreamType(long sessonId, int streamType, final TDGetPlayBackSessonIdCallBack getPlayBackSessonIdCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("SessionId", sessonId);
        map.put("StreamType", streamType);
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        invokeServiceParam.setIotId(iotId);
        invokeServiceParam.setIdentifier("playback_SetStreamType");
        invokeServiceParam.setArgs(map);

        panelDevice.invokeService(JSON.toJSONString(invokeServiceParam), new IPanelCallback() {
            @Override
            public void onComplete(boolean bSuc, Object o) {
                // onSuccess runs with the session id whether or not this call succeeded.
                getPlayBackSessonIdCallBack.onSuccess(sessonId);
                if (!bSuc) {
                    return;
                }
                if (o != null) {
                    JSON.parseObject(o.toString()).getJSONObject("data");
                }
            }
        });
    }

    //订阅设备事件,处理回放及对讲的状态通知
    private void onPlayStateChange() {
        // Subscribes to all device events and reacts to playback and talk ones by identifier;
        // events without an identifier are searched for a RecordEncrypt item, and the first
        // matching item ends the handling.
        panelDevice.subAllEvents(new IPanelEventCallback() {
            @Override
            public void onNotify(String deviceId, String topic, Object event) {
                if (event == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(event.toString());
                    if (jsonObject.has("identifier")) {
                        String identifier = jsonObject.optString("identifier");
                        switch (identifier) {
                            case "RecordSessionEndEvent":
                                // Session end posts play over and sets isPlayBackStop for the
                                // download logic.
                                sendMainMessage(63, "", 0);
                                break;
                            case "RecordNoFileEvent": {
                                JSONObject value = jsonObject.optJSONObject("value");
                                if (value != null && value.has("SessionId")) {
                                    long sessionId = value.optLong("SessionId");
                                    // An id of -1 is treated like a match for the current request.
                                    if (sessionIds != null && sessionIds.contains(sessionId) || sessionId == -1L) {
                                        clearSessionIds();
                                        stopPlayback();
                                        sendMainMessage(23, "", 0);
                                    }
                                }
                                break;
                            }
                            case "RecordEvent": {
                                BCLLog.e("RecordEvent:" + event.toString());
                                JSONObject value = jsonObject.optJSONObject("value");
                                if (value != null && value.has("Param")) {
                                    String param = value.optString("Param");
                                    if (!TextUtils.isEmpty(param)) {
                                        JSONObject paramObject = new JSONObject(param);
                                        if (paramObject.has("SessionId")) {
                                            long sessionId = paramObject.optLong("SessionId");
                                            // Compared with the static sessonId; -1 also matches,
                                            // and only a RecordErrEvent stops playback.
                                            if (sessonId == sessionId || sessionId == -1L) {
                                                String eventName = paramObject.optString("EventName");
                                                int errCode = paramObject.optInt("ErrCode");
                                                if (TextUtils.equals(eventName, "RecordErrEvent")) {
                                                    stopPlayback();
                                                    sendMainMessage(83, "" + errCode, 0);
                                                }
                                            }
                                        }
                                    }
                                }
                                break;
                            }
                            case "RecordEncryptEvent": {
                                JSONObject value = jsonObject.optJSONObject("value");
                                if (value != null && value.has("SessionId")) {
                                    long sessionId = value.optLong("SessionId");
                                    if (sessonId == sessionId) {
                                        stopPlayback();
                                        // With no password the video is reported as encrypted
                                        // (81), with one as a failed decrypt (82); both also fail
                                        // a running download.
                                        if (TextUtils.isEmpty(playBackPwd)) {
                                            sendMainMessage(81, "", 0);
                                        } else {
                                            sendMainMessage(82, "", 0);
                                        }
                                    }
                                }
                                break;
                            }
                            case "TalkStopEvent":
                                sendMainMessage(68, "", 0);
                                break;
                            default:
                                break;
                        }
                        return;
                    }
                    if (jsonObject.has("items")) {
                        org.json.JSONArray items = jsonObject.optJSONArray("items");
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject item = items.optJSONObject(i);
                            if (item.has("RecordEncrypt")) {
                                int value = item.optInt("value");
                                if (sessonId == value) {
                                    stopPlayback();
                                    if (TextUtils.isEmpty(playBackPwd)) {
                                        sendMainMessage(81, "", 0);
                                        return;
                                    }
                                    sendMainMessage(82, "", 0);
                                    return;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new IPanelCallback() {
            @Override
            public void onComplete(boolean bSuc, Object o) {

            }
        });
    }

    /**
     * Waits for a frame timestamp, pulls the current YUV frame from the live player, or the VOD
     * player when there is none, copies it into a new array and hands it to the external listener
     * with the lens values divided by 10000 to 8 places. Frames are dropped until lens data has
     * been read.
     */
    class GetYuvThread extends Thread {
        boolean isInterrupt;

        @Override
        public void run() {
            while (!isInterrupt) {
                if (feedFrameQueue == null) {
                    BCLLog.e("feedFrameQueue == null");
                    isInterrupt = true;
                    return;
                }
                Long time = null;
                try {
                    // take() blocks; an interrupt lands in the catch and the loop re-checks the
                    // flag.
                    time = feedFrameQueue.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    continue;
                }
                Yuv420pFrame yuvFrame = null;
                if (player != null) {
                    yuvFrame = player.getYuv420pFrame();
                } else if (vodPlayer != null) {
                    yuvFrame = vodPlayer.getYuv420pFrame();
                } else {
                    BCLLog.e("GetYuvThread:player == null");
                    continue;
                }
                if (yuvFrame == null) continue;
                ByteBuffer buffer = yuvFrame.getDirectBuffer();
                if (buffer != null) {
                    int capacity = buffer.capacity();
                    byte[] b = new byte[capacity];
                    buffer.get(b, 0, capacity);
                    if (externalRenderListener != null && seiLdcInfo != null && isHaveGetSei) {
                        externalRenderListener.onReceiveYuvFrame(
                                divide(seiLdcInfo.getF64Fx(), 10000, 8),
                                divide(seiLdcInfo.getF64Cx(), 10000, 8),
                                divide(seiLdcInfo.getF64Fy(), 10000, 8),
                                divide(seiLdcInfo.getF64Cy(), 10000, 8),
                                yuvFrame.width, yuvFrame.height, b);
                    }
                }
            }
        }

        @Override
        public void interrupt() {
            isInterrupt = true;
            super.interrupt();
        }
    }

    /**
     * Created with the current thread's Looper and handles simulated progress, download polling,
     * thumbnail capture, the 20 s logout mark and the network replay.
     */
    public class ConnectHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MESS_CONNECT) {
                // Adds 1 to 10 each tick; a sum of 100 or more is dropped, so from 95 a step of 7
                // leaves 95.
                int posMax = (int) (Math.random() * 10 + 1);
                int random = connectProgress + posMax;
                if (random < 100) connectProgress = random;

                if (tdConnectProgressCallBack != null) {
                    tdConnectProgressCallBack.onProgressChange(connectProgress, pbReConnectCount);
                }
                connectHandler.sendEmptyMessageDelayed(MESS_CONNECT, connectRefreshTime);
            } else if (msg.what == MESS_UPDATE_DOWNLOAD_PROGRESS) {
                int[] outTime = new int[1];
                // A poll that yields no time (outTime still 0) retries after 1 s without touching
                // the stall count.
                if (updateHardPlay(outTime) == -1 || outTime[0] == 0) {
                    connectHandler.sendEmptyMessageDelayed(MESS_UPDATE_DOWNLOAD_PROGRESS, 1000);
                    return;
                }
                Date date = new Date();
                int localZone = TimeZone.getDefault().getOffset(date.getTime());
                int zoneZero = TimeZone.getTimeZone("GMT0").getOffset(date.getTime());
                int localZoneOffset = (localZone - zoneZero) / 1000;
                // Removes the local offset that updateHardPlay added, giving epoch seconds again.
                int trueTime = outTime[0] - localZoneOffset;
                Calendar calendar = Calendar.getInstance();
                Date date1 = new Date();
                date1.setTime(trueTime * 1000L);
                calendar.setTime(date1);
                // Progress in percent: 90 s into a 180 s range gives 50; at 100 or more the
                // download finishes.
                long currentTime = calendar.getTimeInMillis() - playBackStartTime.getTimeInMillis();
                long allTime = playBackEndTime.getTimeInMillis() - playBackStartTime.getTimeInMillis();
                float progress = 0.0f;
                if (allTime > 0 && currentTime > 0) {
                    progress = currentTime / (float) allTime;
                }
                progress *= 100;
                BCLLog.d("Download front-end video progress：" + progress);
                if (downloadVideoCallback != null) {
                    downloadVideoCallback.onProgress((int) progress);
                }
                if (progress >= 100) {
                    stopLocalRecord();
                    stopPlayback();
                    stopTimerProgress();
                    if (downloadVideoCallback != null) {
                        downloadVideoCallback.onFinished();
                        downloadVideoCallback = null;
                    }
                } else {
                    //在线文件没有结束的情况进行轮训
                    connectHandler.sendEmptyMessageDelayed(MESS_UPDATE_DOWNLOAD_PROGRESS, 1000);
                }
                // 12 unchanged polls end the download, as finished when the session-end event came
                // and as failed otherwise.
                if (currentTime == lastTimeTimeInMillis) {
                    currentSameProgressCount += 1;
                    if (currentSameProgressCount >= SAME_PROGRESS_COUNT) {
                        if (isPlayBackStop) {
                            BCLLog.d("The progress of the player remains unchanged for " + SAME_PROGRESS_COUNT + " seconds. The player thinks that there is no flow, stops, and succeeds");
                            stopLocalRecord();
                            stopPlayback();
                            stopTimerProgress();
                            if (downloadVideoCallback != null) {
                                downloadVideoCallback.onFinished();
                                downloadVideoCallback = null;
                            }
                        } else {
                            BCLLog.d("The progress of the player remains unchanged for " + SAME_PROGRESS_COUNT + " seconds. The player thinks that it will not flow, stops and fails");
                            stopLocalRecord();
                            stopPlayback();
                            stopTimerProgress();
                            if (downloadVideoCallback != null) {
                                downloadVideoCallback.onFailed(TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_FAILED.getValue());
                                downloadVideoCallback = null;
                            }
                        }
                    }
                } else {
                    currentSameProgressCount = 0;
                }
                lastTimeTimeInMillis = currentTime;
            } else if (msg.what == MESS_UPDATE_DOWNLOAD_CAPTURE) {
                if (!TextUtils.isEmpty(thumbImagePath)) {
                    capturePicture(thumbImagePath);
                }
            } else if (msg.what == MESS_LOGOUT_ALL_DEVICE) {
                isHasLogoffAll = true;
            } else if (msg.what == MESS_NET_DISCONNECT_REPLAY) {
                if (player != null) {
                    player.stop();
                    player.start();
                }
                connectHandler.removeMessages(MESS_NET_DISCONNECT_REPLAY);
            }
        }
    }

    /**
     * Posts the current PTZ position (type 85) and reschedules itself every 500 ms while
     * isShowDevicePosition is set.
     */
    public class DevicePositionHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isShowDevicePosition) {
                sendMainMessage(85, "", 0);
                sendEmptyMessageDelayed(0, 500L);
            }
        }
    }

    @Override
    public void setPlayBackReCount(int pbReConnectCount) {
        this.pbReConnectCount = pbReConnectCount;
    }

    private LVVodPlayer getVodPlayer() {
        // Creates the VOD player lazily through the manager; once it exists its view is not
        // reattached here.
        if (vodPlayer == null) {
            vodPlayer = getOrCreateVodPlayer();
        }
        return vodPlayer;
    }

    private LVVodPlayer getHLSPlayer() {
        // The HLS player and its view are built here; the view is attached only if a container is
        // set at creation. Later calls move the existing view into the current container when it
        // sits elsewhere.
        if (hlsPlayer == null) {
            hlsPlayer = new LVVodPlayer(AApplication.getInstance());
            if (contentView != null) {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                hlsZoomableTextureView = new ZoomableTextureView(AApplication.getInstance().getApplicationContext());
                hlsZoomableTextureView.setLayoutParams(layoutParams);

                int padding = (int) (1 * Resources.getSystem().getDisplayMetrics().density + 0.5f);
                contentView.setPadding(padding, padding, padding, padding);
                contentView.removeAllViews();

                contentView.addView(hlsZoomableTextureView);

                hlsPlayer.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
                hlsPlayer.setTextureView(hlsZoomableTextureView);

            }
        } else {
            if (this.contentView != null && hlsZoomableTextureView != null) {
                if (hlsZoomableTextureView.getParent() != this.contentView) {
                    ZoomableTextureView textureView = hlsZoomableTextureView;
                    ViewParent textureViewParent = textureView.getParent();

                    if (textureViewParent instanceof ViewGroup) {
                        if (textureViewParent != this.contentView) {
                            ((ViewGroup) textureViewParent).removeView(textureView);
                        }
                    }

                    int padding = (int) (1 * Resources.getSystem().getDisplayMetrics().density + 0.5f);
                    this.contentView.setPadding(padding, padding, padding, padding);
                    this.contentView.removeAllViews();

                    this.contentView.addView(textureView);

                    hlsPlayer.setTextureView(textureView);
                }
            }
        }

        return hlsPlayer;
    }

    private void abandonAudioFocus() {
        // Gives up focus and drops the cached AudioManager, so the next openSound requests focus
        // again.
        if (audioManager != null) {
            audioManager.abandonAudioFocus(mAudioFocusChangeListener);
            audioManager = null;
        }
    }
}
