/*
 * Places a Media3 ExoPlayer in an overlay view added to the Activity's content root, keeps it
 * aligned to a rectangle given relative to a WebView, and reports playback events as JSON to one
 * callback. init tears down any earlier session, then builds the overlay, player and custom
 * controls, and binds the media. layoutOverlay runs again when the content root lays out, when the
 * rect changes and when fullscreen toggles. Fullscreen flag, saved orientation and saved system UI
 * flags are shared by enter, exit and release, so exit and release restore what enter saved. A
 * decoder failure rebuilds the player once with software-only video codecs and records the device
 * so later sessions start in software mode.
 */
package com.dranonix.pluginmodule.player;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaCodec;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;
import androidx.media3.exoplayer.video.MediaCodecVideoDecoderException;
import androidx.media3.ui.CaptionStyleCompat;
import androidx.media3.ui.PlayerView;
import androidx.media3.ui.SubtitleView;
import androidx.media3.ui.TimeBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.pluginmodule.R;
import com.dranonix.pluginmodule.bean.request.TDH5PlayerRequest;
import com.dranonix.pluginmodule.util.DecoderBlacklist;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 悬浮播放器管理类（放大 / 恢复 / 销毁）
 * <p>
 * 采用"Activity contentView overlay"方案：
 * 把播放器作为 contentView 的子 View，通过调整 overlay 的 LayoutParams（尺寸 + 边距）定位与放大。
 * 播放器在 View 层级中永远位于 WebView 之上，自然可以盖住按钮（包括进度条等外部按钮）。
 *
 * <ul>
 *   <li>init：创建 overlay 并加载视频，放到原位（保持 WebView 布局）</li>
 *   <li>enterFullscreen：保存朝向 + 进入 immersive，overlay 铺满 contentView，
 *       playerView 按视频比例居中。webview 保持原布局，播放器浮在最上层盖住它。</li>
 *   <li>exitFullscreen：退出 immersive，恢复朝向，overlay 回到 rect 位置。webview 不需要任何参数调整。</li>
 *   <li>release：停止播放、移除 overlay，释放资源</li>
 * </ul>
 */
public class TDH5PlayerManager {

    private static final String TAG = "TDH5PlayerManager";

    // ====== 错误码 ======
    public static final String ERR_PARAM = "1001";
    /**
     * Error codes travel as the string "code" field of an onError detail built by emitError;
     * ERR_SOURCE is also the fallback for any player error that no other branch matches.
     */
    public static final String ERR_SOURCE = "1002";
    public static final String ERR_DECODE = "1003";
    public static final String ERR_SUBTITLE = "1004";
    public static final String ERR_OVERLAY = "1005";

    // ====== 事件名 ======
    public static final String EVENT_ON_PREPARED = "onPrepared";
    /**
     * Each name is passed as eventName to PlayerEventCallback.onEvent; onProgress is sent only
     * while playing, once per PROGRESS_INTERVAL_MS tick.
     */
    public static final String EVENT_ON_PROGRESS = "onProgress";
    public static final String EVENT_ON_PLAY_STATE_CHANGE = "onPlayStateChange";
    public static final String EVENT_ON_SEEK_COMPLETE = "onSeekComplete";
    public static final String EVENT_ON_COMPLETION = "onCompletion";
    public static final String EVENT_ON_SUBTITLE_CHANGED = "onSubtitleChanged";
    public static final String EVENT_ON_FULLSCREEN_CHANGE = "onFullscreenChange";
    public static final String EVENT_ON_ERROR = "onError";

    /**
     * Delay between progress ticks: 300 ms gives about three onProgress events per second of
     * playback.
     */
    private static final long PROGRESS_INTERVAL_MS = 300L;
    /**
     * Auto-hide delay for the controller; scrubbing sets the timeout to 0 so the bar stays up, and
     * onScrubStop puts this value back.
     */
    private static final int CONTROLLER_SHOW_TIMEOUT_MS = 3000;
    private static final float DEFAULT_SUBTITLE_SP = 14f;
    /**
     * Multiplier used only in fullscreen: a base of 14 sp becomes 14 * 1.3 = 18.2 sp.
     */
    private static final float FULLSCREEN_SUBTITLE_SCALE = 1.3f;

    // ====== 单例 ======
    private static volatile TDH5PlayerManager sInstance;

    /**
     * Double-checked locking; the volatile field makes the instance visible to other threads only
     * once it is fully built. There is one manager per process, so a second init replaces the
     * first session instead of adding a second player.
     */
    public static TDH5PlayerManager getInstance() {
        if (sInstance == null) {
            synchronized (TDH5PlayerManager.class) {
                if (sInstance == null) {
                    sInstance = new TDH5PlayerManager();
                }
            }
        }
        return sInstance;
    }

    private TDH5PlayerManager() {
    }

    /**
     * Reads the persisted decoder blacklist; init uses the result to seed both the force flag and
     * the retried flag.
     */
    private static boolean isHardDecodeBlacklisted() {
        return DecoderBlacklist.isHardDecodeBlacklisted();
    }

    /**
     * Receives every event. detail is never null because emitEvent substitutes an empty
     * JSONObject.
     */
    public interface PlayerEventCallback {
        void onEvent(String eventName, JSONObject detail);
    }

    // ====== 依赖 ======
    private Activity activity;
    /** contentView 根布局（android.R.id.content），播放器 overlay 挂在其下 */
    private FrameLayout contentRoot;
    /**
     * Used only as a position reference: layoutOverlay adds its on-screen offset from contentRoot
     * to the rect's left and top.
     */
    private View webView;
    /**
     * Cleared by releaseInternal, so events raised after release, such as a late progress tick,
     * are dropped.
     */
    private PlayerEventCallback eventCallback;

    // ====== overlay view ======
    private FrameLayout overlayRoot;
    /**
     * These three views come from the inflated overlay and are set back to null on release, which
     * is why every helper that touches them checks for null first.
     */
    private PlayerView playerView;
    private ImageView thumbnailView;
    private View loadingView;

    // ====== player ======
    private ExoPlayer exoPlayer;

    // ====== state ======
    private boolean isFullscreen;
    /** 进入全屏之前的屏幕方向，退出全屏时恢复 */
    private int savedOrientation = -1;
    /**
     * init/updateRect 的目标矩形（页面像素）
     * 非全屏：位置与此矩形对齐（lefttop = rect，w/h = rect）。
     * 全屏：w/h = contentRoot，位置 (0,0)。
     */
    private int[] currentRect;
    /**
     * A System.nanoTime string. It is used only in log lines that pair an init with its release.
     */
    private String sessionId;
    /**
     * Kept so the MediaItem can be rebuilt when a subtitle is appended or when the player is
     * rebuilt for software decoding.
     */
    private String lastVideoUrl;
    /**
     * Subtitle tracks in index order. The index is what setSubtitleTrack accepts and what
     * trackIndex reports in onSubtitleChanged; setSubtitleUrl appends to the end.
     */
    private final List<TDH5PlayerRequest.SubtitleItem> subtitleTracks = new ArrayList<>();
    /**
     * -1 means no track has been selected in this session.
     */
    private int currentSubtitleIndex = -1;
    /**
     * releaseInternal does not reset this, so a size set in one session carries into the next
     * unless the new style supplies a positive textSizeSp.
     */
    private float subtitleBaseSp = DEFAULT_SUBTITLE_SP;
    /** 强制使用软件解码（硬解码失败后触发） */
    private volatile boolean forceSoftwareDecode = false;
    /** 当前是否已经降级为软解（防止多次重试） */
    private boolean softwareDecodeRetried = false;
    /** 显式选解码器：若 forceSoftwareDecode 为 true 则只返回软解 */
    private final MediaCodecSelector codecSelector =
            (mimeType, requiresSecureDecoder, requiresTunnelingDecoder) -> {
                // Starts from the library's default ordered decoder list for this MIME type and
                // these security and tunneling needs.
                List<MediaCodecInfo> infos =
                        MediaCodecSelector.DEFAULT.getDecoderInfos(mimeType, requiresSecureDecoder,
                                requiresTunnelingDecoder);
                // The flag is read each time a decoder is chosen, so setting it before building a
                // new player is enough to affect that player.
                if (!forceSoftwareDecode) return infos;
                // Only video MIME types are filtered; audio and text decoders always come back
                // unchanged.
                if (mimeType == null || !mimeType.startsWith("video/")) return infos;
                List<MediaCodecInfo> soft = new ArrayList<>();
                for (MediaCodecInfo info : infos) {
                    if (!info.hardwareAccelerated) soft.add(info);
                }
                // If no software decoder exists the full list is returned, so playback still has a
                // candidate. For example, [hw A, sw B] becomes [sw B], while [hw A] stays [hw A].
                return soft.isEmpty() ? infos : soft;
            };

    // ============================= lifecycle =============================

    /**
     * 由 Activity 回调触发：进后台时暂停视频，回到前台自动播放。
     * 仅在 init 之后注册，release 之后会反注册自身。
     */
    private boolean wasPlayingBeforeBackground;
    /**
     * Registered on the Application, so it sees every Activity; each callback first checks that
     * the event is for the Activity held by this session.
     */
    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityCreated(Activity a, Bundle b) {}
                @Override public void onActivityStarted(Activity a) {}
                @Override public void onActivityStopped(Activity a) {}
                @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
                @Override public void onActivityDestroyed(Activity a) {}
                @Override
                public void onActivityPaused(Activity a) {
                    // wasPlayingBeforeBackground is set only when the player was actually playing
                    // at pause time. A video the user had already paused therefore stays paused on
                    // resume.
                    if (a != activity) return;
                    if (exoPlayer != null && exoPlayer.isPlaying()) {
                        wasPlayingBeforeBackground = true;
                        exoPlayer.pause();
                        BCLLog.d(TAG, "background: auto pause");
                    }
                }
                @Override
                public void onActivityResumed(Activity a) {
                    if (a != activity) return;
                    // The flag is cleared before play(), so one background trip causes at most one
                    // automatic resume.
                    if (wasPlayingBeforeBackground && exoPlayer != null) {
                        wasPlayingBeforeBackground = false;
                        exoPlayer.play();
                        BCLLog.d(TAG, "foreground: auto resume");
                    }
                }
            };

    /**
     * Order matters: the old session is released first, state is reset, and the overlay and player
     * are built. Media is bound before the first layout, and every failure path emits an error and
     * returns early.
     */
    public void init(
            Activity activity,
            View webView,
            TDH5PlayerRequest request,
            PlayerEventCallback callback) {

        // Tears down any previous overlay, player and listeners, because the singleton may still
        // hold the last session.
        releaseInternal(false);
        this.sessionId = String.valueOf(System.nanoTime());
        this.activity = activity;
        // Registered before anything that can fail; the failure paths below call releaseInternal,
        // which unregisters it again.
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        this.webView = webView;
        this.eventCallback = callback;
        // layoutOverlay reads the rect as [left, top, width, height] and scales each value by
        // display density.
        this.currentRect = request.getRect();
        this.isFullscreen = false;
        this.currentSubtitleIndex = -1;
        this.subtitleTracks.clear();
        // 如果这台设备已被列入硬解黑名单，直接用软解启动
        this.forceSoftwareDecode = isHardDecodeBlacklisted();
        this.softwareDecodeRetried = isHardDecodeBlacklisted();
        if (request.getSubtitleUrlList() != null) {
            this.subtitleTracks.addAll(request.getSubtitleUrlList());
        }

        // HEVC 解码能力诊断
        logHevcDecoders();

        // 挂到 contentView 根布局：保证播放器永远是它的子 View，天然位于所有按钮之上
        FrameLayout contentLayout = activity.findViewById(android.R.id.content);
        // Returns before any view or player is created; the caller sees only the ERR_OVERLAY
        // event.
        if (contentLayout == null) {
            emitError(ERR_OVERLAY, "activity content not found");
            return;
        }
        this.contentRoot = contentLayout;

        // 创建 overlay 布局并挂进 contentRoot
        try {
            LayoutInflater inflater = activity.getLayoutInflater();
            // Inflated with attachToRoot false so the root gets FrameLayout params from
            // contentLayout; layoutOverlay later casts them to FrameLayout.LayoutParams.
            overlayRoot = (FrameLayout) inflater.inflate(
                    R.layout.td_h5_player_overlay, contentLayout, false);
            playerView = overlayRoot.findViewById(R.id.td_h5_player_view);
            thumbnailView = overlayRoot.findViewById(R.id.td_h5_player_thumbnail);
            loadingView = overlayRoot.findViewById(R.id.td_h5_player_loading);
            // Added last, so it is drawn above the content root's existing children such as the
            // WebView.
            contentLayout.addView(overlayRoot);
        } catch (Exception e) {
            BCLLog.e(TAG, "create overlay failed: " + e.getMessage());
            emitError(ERR_OVERLAY, "create overlay failed");
            // Removes the half-attached overlay and unregisters the lifecycle callbacks taken
            // above.
            releaseInternal(false);
            return;
        }

        // 自定义功能：缩略图 + loading
        String thumb = request.getThumbnailUrl();
        // Blank URLs skip loading; when the bitmap arrives, loadThumbnail shows it only if the
        // player is not yet READY.
        if (thumb != null && !thumb.trim().isEmpty()) loadThumbnail(thumb);
        // The spinner stays up until the first STATE_READY or STATE_ENDED reaches the listener.
        showLoading(true);

        // 监听 contentRoot 布局变化（WebView 布局时重新定位）
        contentLayout.addOnLayoutChangeListener(contentLayoutListener);

        // 应用初始字幕样式
        applySubtitleStyleInternal(request.getSubtitleStyle());

        // 创建 player
        try {
            // buildPlayer installs codecSelector, so the forceSoftwareDecode value set above
            // already applies to this player.
            exoPlayer = buildPlayer(activity);
        } catch (Exception e) {
            BCLLog.e(TAG, "build player failed: " + e.getMessage());
            emitError(ERR_DECODE, "build player failed: " + e.getMessage());
            releaseInternal(false);
            return;
        }
        // Binding the player before the custom buttons are set up lets setupPlayPauseButton read a
        // real playing state for its first icon.
        playerView.setPlayer(exoPlayer);
        playerView.setShowSubtitleButton(false);
        // 控制栏不自动弹出
        playerView.setControllerAutoShow(false);

        // Explicit timeout that the scrub listener restores after a drag.
        playerView.setControllerShowTimeoutMs(CONTROLLER_SHOW_TIMEOUT_MS);

        // 自定义按钮：播放/暂停、静音、全屏
        setupPlayPauseButton();
        // 返回键：仅在全屏时可见，封装退出全屏
        setupBackButton();
        // 拖拽检测：进度条拖拽时锁定控制栏，禁止自动隐藏
        TimeBar timeBar = playerView.findViewById(androidx.media3.ui.R.id.exo_progress);
        // The TimeBar may be absent from the layout, in which case no scrub locking is installed.
        if (timeBar != null) {
            timeBar.addListener(new TimeBar.OnScrubListener() {
                @Override public void onScrubStart(TimeBar timeBar, long position) {
                    // Forces the controller visible with no timeout during a drag so it cannot
                    // hide under the finger; auto-show stays on afterwards.
                    playerView.setControllerAutoShow(true);
                    playerView.showController();
                    playerView.setControllerShowTimeoutMs(0);
                }
                @Override public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
                    // Only the timeout is restored; controller auto-show remains true after the
                    // first scrub.
                    playerView.setControllerShowTimeoutMs(CONTROLLER_SHOW_TIMEOUT_MS);
                }
                @Override public void onScrubMove(TimeBar timeBar, long position) {}
            });
        }
        setupMuteButton();
        setupFullscreenButton();

        // Must be set before bindMediaAndStart, because buildMediaItem reads lastVideoUrl.
        lastVideoUrl = request.getVideoUrl();
        // Passing track index 0 means the first subtitle track is selected when any exist.
        bindMediaAndStart(request.getStartPositionMs(), request.getSpeed(), request.isAutoplay(), 0);

        // 首次布局
        layoutOverlay();
        BCLLog.d(TAG, "init ok sessionId=" + sessionId + " videoUrl="
                + request.getVideoUrl() + " subtitleTracks=" + subtitleTracks.size());
    }

    public void release() {
        releaseInternal(true);
    }

    /**
     * Each step checks for null, so this is safe to call on a partial or already-released session,
     * as init does on every start.
     */
    private void releaseInternal(boolean fireCallback) {
        if (contentRoot != null) {
            // The listener is removed first so layout passes during teardown no longer reach
            // layoutOverlay.
            contentRoot.removeOnLayoutChangeListener(contentLayoutListener);
        }
        if (playerView != null) {
            // Detaches the view before the player is released below.
            playerView.setPlayer(null);
        }
        // 移除 overlay
        if (overlayRoot != null) {
            if (overlayRoot.getParent() instanceof ViewGroup) {
                ((ViewGroup) overlayRoot.getParent()).removeView(overlayRoot);
            }
            overlayRoot = null;
        }
        playerView = null;
        thumbnailView = null;
        loadingView = null;
        if (exoPlayer != null) {
            // The listener is removed before release so no final callbacks run against a
            // half-cleared manager.
            exoPlayer.removeListener(playerListener);
            exoPlayer.release();
            exoPlayer = null;
        }
        // Must happen while activity is still set: restoring the orientation and system UI needs
        // the Window.
        if (isFullscreen && activity != null) {
            // 退出全屏以恢复朝向
            activity.setRequestedOrientation(savedOrientation);
            clearImmersive();
            isFullscreen = false;
        }
        if (activity != null) {
            // Wrapped in try so an error from the Application cannot stop the rest of the reset.
            try { activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks); }
            catch (Exception ignore) {}
        }
        wasPlayingBeforeBackground = false;
        // Mute state is reset here rather than in init, so each new session starts unmuted at full
        // volume.
        isMuted = false;
        lastVolumeBeforeMute = 1f;
        contentRoot = null;
        webView = null;
        activity = null;
        currentRect = null;
        subtitleTracks.clear();
        currentSubtitleIndex = -1;
        eventCallback = null;
        BCLLog.d(TAG, "released sessionId=" + sessionId);
        // Cleared after the log line so the release entry still carries the session id.
        sessionId = null;
    }

    /**
     * From STATE_ENDED the position goes back to 0 first, so play() restarts the video instead of
     * staying at the end.
     */
    public void play() {
        if (exoPlayer == null) return;
        if (exoPlayer.getPlaybackState() == Player.STATE_ENDED) exoPlayer.seekTo(0);
        exoPlayer.play();
    }

    public void pause() {
        if (exoPlayer != null) exoPlayer.pause();
    }

    public void seekTo(long positionMs) {
        // Negative positions clamp to 0.
        if (exoPlayer != null) exoPlayer.seekTo(Math.max(0L, positionMs));
    }

    public void setSpeed(float speed) {
        // Speed is clamped to 0.25–4 before it is applied.
        if (exoPlayer != null) exoPlayer.setPlaybackSpeed(clampSpeed(speed));
    }

    /**
     * rect must have exactly four entries [left, top, width, height] in the same units as init's
     * rect.
     */
    public void updateRect(int[] rect) {
        if (rect == null || rect.length != 4) {
            emitError(ERR_PARAM, "rect invalid");
            return;
        }
        // A non-positive width or height collapses the overlay to 0x0 without storing the rect, so
        // the previous currentRect stays for later layouts; in fullscreen such a rect is ignored
        // entirely. Example: [0, 0, 0, 200] hides the player.
        if (rect[2] <= 0 || rect[3] <= 0) {
            if (overlayRoot != null && !isFullscreen) {
                ViewGroup.LayoutParams lp = overlayRoot.getLayoutParams();
                lp.width = 0; lp.height = 0;
                overlayRoot.setLayoutParams(lp);
            }
            return;
        }
        // Stored even in fullscreen so that exitFullscreen's layoutOverlay uses the latest rect.
        this.currentRect = rect;
        // 全屏状态下只记录（宽高已固定为 contentRoot 尺寸），恢复非全屏时再 apply
        if (!isFullscreen) layoutOverlay();
    }

    public long getCurrentPosition() {
        return exoPlayer == null ? 0L : exoPlayer.getCurrentPosition();
    }

    // ============================= subtitle =============================

    public void setSubtitleTrack(int trackIndex) {
        // Valid indices are 0 to size-1; anything else emits ERR_PARAM and changes nothing.
        if (trackIndex < 0 || trackIndex >= subtitleTracks.size()) {
            emitError(ERR_PARAM, "subtitle trackIndex out of range: " + trackIndex);
            return;
        }
        applySubtitleTrack(trackIndex);
    }

    /**
     * 追加字幕：带着新字幕 URL 重新构造 MediaItem，从当前位置重新 prepare。
     */
    public void setSubtitleUrl(TDH5PlayerRequest.SubtitleItem item) {
        // Subtitle configurations are fixed per MediaItem, so adding one means rebuilding the item
        // with every track and preparing again from the current position. preparedEmitted is not
        // reset, so onPrepared is not sent again.
        if (exoPlayer == null) {
            emitError(ERR_PARAM, "player not initialized");
            return;
        }
        subtitleTracks.add(item);
        long currentPos = exoPlayer.getCurrentPosition();
        // The position is passed to setMediaItem so playback resumes where it was instead of at 0.
        exoPlayer.setMediaItem(buildMediaItemWithPosition(currentPos), currentPos);
        exoPlayer.setTrackSelectionParameters(
                exoPlayer.getTrackSelectionParameters().buildUpon()
                        .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                        .setPreferredTextLanguages(emptyToNull(item.language))
                        .build());
        exoPlayer.prepare();
        // The new track is always the last one; with two tracks already loaded, it gets index 2.
        int newIndex = subtitleTracks.size() - 1;
        currentSubtitleIndex = newIndex;
        JSONObject detail = new JSONObject();
        try { detail.put("trackIndex", newIndex); } catch (Exception ignore) {}
        emitEvent(EVENT_ON_SUBTITLE_CHANGED, detail);
        BCLLog.d(TAG, "subtitle swapped, index=" + newIndex + " resumeAt=" + currentPos);
    }

    /**
     * The track is chosen by preferred language, not by position. The recorded index is the
     * caller's choice; the player picks whichever text track matches that language.
     */
    private void applySubtitleTrack(int trackIndex) {
        if (exoPlayer == null) return;
        TDH5PlayerRequest.SubtitleItem item = subtitleTracks.get(trackIndex);
        TrackSelectionParameters params = exoPlayer.getTrackSelectionParameters();
        exoPlayer.setTrackSelectionParameters(
                params.buildUpon()
                        .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                        .setPreferredTextLanguages(emptyToNull(item.language))
                        .build());
        currentSubtitleIndex = trackIndex;
        JSONObject detail = new JSONObject();
        try { detail.put("trackIndex", trackIndex); } catch (Exception ignore) {}
        emitEvent(EVENT_ON_SUBTITLE_CHANGED, detail);
    }

    public void setSubtitleStyle(JSONObject style) {
        applySubtitleStyleInternal(style);
    }

    /**
     * Each call rebuilds the whole caption style: keys that are missing or fail to parse fall back
     * to white text, a transparent background and a black outline. textSizeSp is kept only if it
     * is positive.
     */
    private void applySubtitleStyleInternal(JSONObject style) {
        if (style != null && style.has("textSizeSp")) {
            float sp = (float) style.optDouble("textSizeSp", DEFAULT_SUBTITLE_SP);
            if (sp > 0) subtitleBaseSp = sp;
        }
        // 按当前全屏状态应用字号
        applySubtitleSize(isFullscreen);
        if (playerView == null || playerView.getSubtitleView() == null) return;
        SubtitleView subtitleView = playerView.getSubtitleView();
        int fg = style != null
                ? parseColor(style.optString("textColor"), Color.WHITE)
                : Color.WHITE;
        int bg = style != null
                ? parseColor(style.optString("bgColor"), Color.TRANSPARENT)
                : Color.TRANSPARENT;
        int edge = style != null
                ? parseColor(style.optString("edgeColor"), Color.BLACK)
                : Color.BLACK;
        // edgeType = EDGE_TYPE_OUTLINE，描边颜色默认黑色
        CaptionStyleCompat captionStyle = new CaptionStyleCompat(
                fg, bg, Color.TRANSPARENT, CaptionStyleCompat.EDGE_TYPE_OUTLINE, edge, Typeface.DEFAULT);
        subtitleView.setStyle(captionStyle);
    }

    // ============================= subtitle size calculation =============================

    /**
     * 根据全屏状态应用字幕字号：全屏 = baseSp * 1.3，否则 = baseSp。
     */
    private void applySubtitleSize(boolean isFullscreen) {
        if (playerView == null || playerView.getSubtitleView() == null) return;
        // The value is in sp, not pixels: with a base of 16 sp, fullscreen gives 20.8 sp.
        float px = isFullscreen ? subtitleBaseSp * FULLSCREEN_SUBTITLE_SCALE : subtitleBaseSp;
        playerView.getSubtitleView().setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, px);
    }

    // ============================= subtitle toggle =============================

    public void showSubtitle(boolean show) {
        // Changes visibility only; text tracks stay selected and the chosen index is unchanged.
        if (playerView != null && playerView.getSubtitleView() != null) {
            playerView.getSubtitleView().setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    // ============================= play/pause button =============================

    private void setupPlayPauseButton() {
        if (playerView == null) return;
        ImageButton btn = playerView.findViewById(R.id.td_h5_player_play_pause);
        if (btn == null) return;
        updatePlayPauseIcon(btn);
        // The click only changes playback; the icon is refreshed later by onIsPlayingChanged.
        btn.setOnClickListener(v -> {
            if (exoPlayer == null) return;
            playOrReplay();
        });
    }

    /**
     * Three cases: ended restarts from 0, playing pauses, and anything else, including buffering
     * or idle, calls play().
     */
    private void playOrReplay() {
        if (exoPlayer == null) return;
        if (exoPlayer.getPlaybackState() == Player.STATE_ENDED) {
            exoPlayer.seekTo(0);
            exoPlayer.play();
        } else if (exoPlayer.isPlaying()) {
            exoPlayer.pause();
        } else {
            exoPlayer.play();
        }
    }

    /**
     * The button is looked up again each time because the views are recreated on every init.
     */
    private void updatePlayPauseIcon() {
        if (playerView == null || exoPlayer == null) return;
        ImageButton btn = playerView.findViewById(R.id.td_h5_player_play_pause);
        if (btn != null) updatePlayPauseIcon(btn);
    }

    private void updatePlayPauseIcon(ImageButton btn) {
        // With no player the play icon is shown.
        boolean playing = exoPlayer != null && exoPlayer.isPlaying();
        btn.setImageResource(playing ? R.drawable.td_h5_player_ic_pause
                : R.drawable.td_h5_player_ic_play);
    }

    // ============================= back button =============================

    /** 返回键：仅在全屏时可见，点击后自动退出全屏 */
    private void setupBackButton() {
        if (playerView == null) return;
        ImageButton backBtn = playerView.findViewById(R.id.td_h5_player_back);
        if (backBtn == null) return;
        // Visibility is set only by updateBackButtonVisibility, which runs on enter and exit of
        // fullscreen.
        backBtn.setOnClickListener(v -> exitFullscreen());
    }

    /** 根据全屏状态控制返回键的显示/隐藏 */
    private void updateBackButtonVisibility() {
        if (playerView == null) return;
        ImageButton backBtn = playerView.findViewById(R.id.td_h5_player_back);
        if (backBtn != null) {
            backBtn.setVisibility(isFullscreen ? View.VISIBLE : View.GONE);
        }
    }

    // ============================= thumbnail =============================

    private void loadThumbnail(String url) {
        // Uses Glide's asBitmap with a SimpleTarget, so the bitmap arrives asynchronously after
        // this method returns.
        if (thumbnailView == null || activity == null) return;
        try {
            Glide.with(activity)
                    .load(url)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> anim) {
                            // Checked again at delivery time: a bitmap that arrives after the view
                            // is gone or after the first frame is ready is discarded, so it never
                            // covers a playing video.
                            if (thumbnailView != null && exoPlayer != null
                                    && exoPlayer.getPlaybackState() != Player.STATE_READY) {
                                thumbnailView.setImageBitmap(bitmap);
                                thumbnailView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        } catch (Exception e) {
            BCLLog.e(TAG, "loadThumbnail failed: " + e.getMessage());
        }
    }

    private void hideThumbnail() {
        // Called on each STATE_READY, so the thumbnail only shows before the first ready state.
        if (thumbnailView != null) thumbnailView.setVisibility(View.GONE);
    }

    // ============================= loading indicator =============================

    private void showLoading(boolean show) {
        if (loadingView != null) {
            // Shown in init and on BUFFERING, hidden on READY and ENDED.
            loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    // ============================= mute button =============================

    private boolean isMuted;
    /**
     * Volume to restore on unmute; it is copied into a rebuilt player by retryWithSoftwareDecoder,
     * so a muted state survives the software fallback.
     */
    private float lastVolumeBeforeMute = 1f;

    private void setupMuteButton() {
        if (playerView == null) return;
        ImageButton btn = playerView.findViewById(R.id.td_h5_player_mute);
        if (btn == null) return;
        // The icon is set from isMuted, which releaseInternal resets to false, so a new session
        // starts with the volume-on icon.
        btn.setImageResource(isMuted ? R.drawable.td_h5_player_ic_volume_off
                : R.drawable.td_h5_player_ic_volume_on);
        btn.setOnClickListener(v -> toggleMute());
    }

    /**
     * Mute sets the volume to 0 and remembers the old value. For example, volume 0.6 is stored and
     * set to 0, and unmuting sets it back to 0.6.
     */
    private void toggleMute() {
        if (exoPlayer == null) return;
        if (isMuted) {
            exoPlayer.setVolume(lastVolumeBeforeMute);
            isMuted = false;
        } else {
            lastVolumeBeforeMute = exoPlayer.getVolume();
            // A volume already at 0 is stored as 1 so that unmuting is audible.
            if (lastVolumeBeforeMute <= 0f) lastVolumeBeforeMute = 1f;
            exoPlayer.setVolume(0f);
            isMuted = true;
        }
        if (playerView != null) {
            ImageButton btn = playerView.findViewById(R.id.td_h5_player_mute);
            if (btn != null) {
                btn.setImageResource(isMuted ? R.drawable.td_h5_player_ic_volume_off
                        : R.drawable.td_h5_player_ic_volume_on);
            }
        }
        BCLLog.d(TAG, "toggleMute isMuted=" + isMuted);
    }

    // ============================= fullscreen button =============================

    /**
     * 全屏按钮：点击切换全屏模式，进入时强制横屏，退出恢复原有朝向。
     */
    private void setupFullscreenButton() {
        if (playerView == null) return;
        ImageButton btn = playerView.findViewById(R.id.td_h5_player_fullscreen);
        if (btn == null) return;
        // Always made visible, in both modes.
        btn.setVisibility(View.VISIBLE);
        btn.setImageResource(isFullscreen ? R.drawable.td_h5_player_ic_fullscreen_exit
                : R.drawable.td_h5_player_ic_fullscreen_enter);
        btn.setOnClickListener(v -> {
            if (isFullscreen) {
                exitFullscreen();
            } else {
                // "sensorLandscape" matches neither string in parseOrientation and so takes its
                // default, SCREEN_ORIENTATION_SENSOR_LANDSCAPE.
                enterFullscreen("sensorLandscape");
            }
        });
    }

    /** 刷新全屏按钮图标以匹配当前全屏状态 */
    private void updateFullscreenButtonIcon() {
        if (playerView == null) return;
        ImageButton btn = playerView.findViewById(R.id.td_h5_player_fullscreen);
        if (btn == null) return;
        btn.setVisibility(View.VISIBLE);
        btn.setImageResource(isFullscreen ? R.drawable.td_h5_player_ic_fullscreen_exit
                : R.drawable.td_h5_player_ic_fullscreen_enter);
    }

    /**
     * No-op without a player or activity, or when already fullscreen, so savedOrientation is never
     * overwritten by a second call. The flag is set first because applySubtitleSize and
     * layoutOverlay read it.
     */
    public void enterFullscreen(String orientation) {
        if (exoPlayer == null || activity == null || isFullscreen) return;
        isFullscreen = true;
        // Saved before changing it; exitFullscreen and releaseInternal restore exactly this value.
        savedOrientation = activity.getRequestedOrientation();
        activity.setRequestedOrientation(parseOrientation(orientation));
        applySubtitleSize(true);
        updateFullscreenButtonIcon();
        updateBackButtonVisibility();
        // Immersive mode is entered before layoutOverlay, which sizes the overlay from
        // contentRoot's current width and height; a later content-root layout change re-runs it.
        enterImmersive();
        layoutOverlay();
        emitFullscreen(true);
    }

    /**
     * Mirrors enterFullscreen. The flag is cleared first so that layoutOverlay returns the overlay
     * to currentRect and the subtitles to base size.
     */
    public void exitFullscreen() {
        if (exoPlayer == null || activity == null || !isFullscreen) return;
        isFullscreen = false;
        clearImmersive();
        activity.setRequestedOrientation(savedOrientation);
        applySubtitleSize(false);
        updateFullscreenButtonIcon();
        updateBackButtonVisibility();
        layoutOverlay();
        emitFullscreen(false);
        // 退出全屏后清除 immersive 残留状态
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A second clear 500 ms later; the isFullscreen check stops it from undoing a
                // fullscreen entered again within that time.
                if (!isFullscreen) clearImmersive();
            }
        }, 500);
    }

    public boolean isFullscreen() { return isFullscreen; }

    // ============================= host lifecycle =============================

    public void onHostPause() {
        // Pauses without setting wasPlayingBeforeBackground, so this pause is not undone by the
        // lifecycle callback.
        if (exoPlayer != null) exoPlayer.pause();
    }

    /**
     * Playback is not restarted here whatever the state; the branch has no body.
     */
    public void onHostResume() {
        if (exoPlayer != null && !exoPlayer.isPlaying()
                && exoPlayer.getPlaybackState() != Player.STATE_IDLE
                && exoPlayer.getPlaybackState() != Player.STATE_ENDED) {
            // 仅由用户主动播放，此处不自动恢复
        }
    }

    public void onHostDestroy() {
        // Same as release(): the overlay, the player and the callback are all dropped.
        release();
    }

    // ============================= internals =============================

    private ExoPlayer buildPlayer(Activity activity) {
        // enableDecoderFallback：主解码器初始化失败时自动回退到下一个候选 MediaCodec。
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(activity)
                .setEnableDecoderFallback(true)
                .setMediaCodecSelector(codecSelector);

        // The renderers factory carries codecSelector and decoder fallback, so every player built
        // here obeys forceSoftwareDecode.
        ExoPlayer player = new ExoPlayer.Builder(activity, renderersFactory).build();
        // Passing true lets the player handle audio focus for this media usage.
        player.setAudioAttributes(
                new AudioAttributes.Builder()
                        .setUsage(C.USAGE_MEDIA)
                        .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                        .build(),
                true
        );
        return player;
    }

    /**
     * Called once per fresh player, from init and from retryWithSoftwareDecoder, so the listener
     * is added once per player. preparedEmitted is reset so onPrepared fires again for the rebuilt
     * player.
     */
    private void bindMediaAndStart(long startPositionMs, float speed, boolean autoplay, int subtitleTrackIndex) {
        if (exoPlayer == null) return;
        exoPlayer.addListener(playerListener);
        preparedEmitted = false;
        // The start position is given to setMediaItem, which makes playback begin there after
        // prepare.
        exoPlayer.setMediaItem(buildMediaItem(lastVideoUrl, startPositionMs), startPositionMs);
        exoPlayer.setPlaybackSpeed(speed);
        exoPlayer.setTrackSelectionParameters(
                exoPlayer.getTrackSelectionParameters()
                        .buildUpon()
                        .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                        .build());
        exoPlayer.prepare();
        // Autoplay is applied through playWhenReady, so playback begins on its own once the player
        // is ready.
        exoPlayer.setPlayWhenReady(autoplay);
        if (!subtitleTracks.isEmpty()) {
            // A negative saved index, meaning none selected, maps to the first track.
            applySubtitleTrack(subtitleTrackIndex < 0 ? 0 : subtitleTrackIndex);
        }
    }

    /**
     * 硬解失败时，使用当前播放位置重新构造 player + 绑定到 overlay。
     * 仅允许降级一次（避免死循环）。
     */
    private boolean retryWithSoftwareDecoder() {
        // Returns false when there is nothing to rebuild or a rebuild was already done; the caller
        // then emits ERR_DECODE. This makes the fallback one-shot per session.
        if (exoPlayer == null || activity == null || playerView == null) return false;
        if (softwareDecodeRetried) return false;
        softwareDecodeRetried = true;
        forceSoftwareDecode = true;
        // 记录到持久黑名单：下次 init 直接选软解，跳过硬解试错阶段
        DecoderBlacklist.blacklistHardDecode();

        // Position, speed, volume, playWhenReady and subtitle index are captured before release,
        // because the old player's state is gone afterwards.
        long resumeAt = exoPlayer.getCurrentPosition();
        float speed = exoPlayer.getPlaybackParameters().speed;
        float volume = exoPlayer.getVolume();
        boolean wasPlayWhenReady = exoPlayer.getPlayWhenReady();
        int subIndex = currentSubtitleIndex;

        BCLLog.i(TAG, "decoder failed, fallback to software decoder, resumeAt=" + resumeAt);

        exoPlayer.removeListener(playerListener);
        exoPlayer.release();
        exoPlayer = null;
        try {
            exoPlayer = buildPlayer(activity);
        } catch (Exception e) {
            BCLLog.e(TAG, "rebuild player for software decode failed: " + e.getMessage());
            // On failure exoPlayer stays null, so the public controls return early until the next
            // init.
            return false;
        }
        playerView.setPlayer(exoPlayer);
        // The volume is restored before binding; mute state is carried because it is just volume
        // 0.
        exoPlayer.setVolume(volume);
        // 重新绑定媒体源和恢复播放位置
        bindMediaAndStart(resumeAt, speed, wasPlayWhenReady, subIndex);
        return true;
    }

    private MediaItem buildMediaItemWithPosition(long startPositionMs) {
        return buildMediaItem(lastVideoUrl, startPositionMs);
    }

    /**
     * Every track is added as WebVTT with the default selection flag; blank language or label
     * becomes null.
     */
    private MediaItem buildMediaItem(String url, long startPositionMs) {
        MediaItem.Builder builder = new MediaItem.Builder()
                .setUri(url)
                .setMediaMetadata(new MediaMetadata.Builder().setTitle("highlight").build());
        if (!subtitleTracks.isEmpty()) {
            List<MediaItem.SubtitleConfiguration> subs = new ArrayList<>();
            for (TDH5PlayerRequest.SubtitleItem item : subtitleTracks) {
                subs.add(new MediaItem.SubtitleConfiguration.Builder(Uri.parse(item.url))
                        .setMimeType(MimeTypes.TEXT_VTT)
                        .setLanguage(emptyToNull(item.language))
                        .setLabel(emptyToNull(item.label))
                        .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                        .build());
            }
            builder.setSubtitleConfigurations(subs);
        }
        return builder.build();
    }

    /**
     * Layout passes that leave the content root's bounds unchanged are ignored, avoiding a
     * re-layout on every pass.
     */
    private final View.OnLayoutChangeListener contentLayoutListener =
            new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b,
                                           int oldL, int oldT, int oldR, int oldB) {
                    if (playerView != null && contentRoot != null) {
                        if (l != oldL || t != oldT || r != oldR || b != oldB) {
                            layoutOverlay();
                        }
                    }
                }
            };

    /**
     * 根据当前状态（全屏 / 非全屏）把 overlayRoot 定位到对应矩形。
     * 全屏：overlayRoot 铺满 contentRoot，playerView 按视频比例居中。
     * 非全屏：overlayRoot 对齐 currentRect（按 density 换算并加上 WebView 相对 contentRoot 的偏移），
     * playerView 铺满 overlayRoot。
     */
    private void layoutOverlay() {
        // Non-fullscreen example: density 3, rect [10, 20, 300, 200], WebView on screen at (0,
        // 240), content root at (0, 72). That gives left 0 + 30 = 30, top 168 + 60 = 228, and a
        // size of 900x600 px.
        if (overlayRoot == null || contentRoot == null) return;
        int widthPx;
        int heightPx;
        int topPx;
        int leftPx;
        if (isFullscreen) {
            // 全屏：overlay 铺满 contentRoot
            widthPx = contentRoot.getWidth();
            heightPx = contentRoot.getHeight();
            topPx = 0;
            leftPx = 0;
        } else {
            // With no rect yet there is nothing to align to, and the overlay keeps its current
            // params.
            if (currentRect == null) return;
            int[] webXY = new int[2];
            if (webView != null) webView.getLocationOnScreen(webXY);
            int[] rootXY = new int[2];
            contentRoot.getLocationOnScreen(rootXY);
            float density = contentRoot.getResources().getDisplayMetrics().density;
            int rectLeft = Math.round(currentRect[0] * density);
            int rectTop = Math.round(currentRect[1] * density);
            widthPx = Math.round(currentRect[2] * density);
            heightPx = Math.round(currentRect[3] * density);
            leftPx = (webXY[0] - rootXY[0]) + rectLeft;
            topPx = (webXY[1] - rootXY[1]) + rectTop;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) overlayRoot.getLayoutParams();
        // Params are null only if the overlay has none yet; the cast above assumes FrameLayout
        // params, which holds because contentRoot is a FrameLayout.
        if (lp == null) lp = new FrameLayout.LayoutParams(widthPx, heightPx);
        lp.width = widthPx;
        lp.height = heightPx;
        lp.gravity = Gravity.NO_GRAVITY;
        // Negative margins clamp to 0, so a rect reaching above or left of the content root is
        // shifted inside instead of clipped.
        lp.leftMargin = Math.max(0, leftPx);
        lp.topMargin = Math.max(0, topPx);
        overlayRoot.setLayoutParams(lp);

        // 全屏时用视频比例对 playerView 做居中适配；非全屏恢复铺满
        if (isFullscreen) {
            layoutPlayerInVideoArea(widthPx, heightPx);
        } else {
            resetPlayerToFill();
        }
        BCLLog.d(TAG, "layoutOverlay fullscreen=" + isFullscreen + " rect=["
                + leftPx + "," + topPx + "," + widthPx + "," + heightPx + "]");
    }

    /**
     * 全屏时让 playerView 按视频比例居中显示，多余区域留空（显示 overlayRoot 背景色）。
     * 若视频尚未准备好或尺寸为 0，则退化为铺满。
     */
    private void layoutPlayerInVideoArea(int areaW, int areaH) {
        // Fits the video inside the area while keeping its aspect. Example: area 2400x1080 (aspect
        // about 2.22) and video 1920x1080 (about 1.78): the area is wider, so ph = 1080 and pw =
        // round(1080 * 1.78) = 1920, centered with side bars.
        if (playerView == null) return;
        VideoSize vs = exoPlayer != null ? exoPlayer.getVideoSize() : null;
        int vw = vs == null ? 0 : vs.width;
        int vh = vs == null ? 0 : vs.height;
        // Before the video size is known it fills the area; onVideoSizeChanged later calls
        // layoutOverlay to fit it.
        if (vw <= 0 || vh <= 0) {
            resetPlayerToFill();
            return;
        }
        // Non-square pixels widen or narrow the display aspect; a ratio of 0 or less is treated as
        // square.
        float vRatio = (vs.pixelWidthHeightRatio > 0 ? vs.pixelWidthHeightRatio : 1f);
        float videoAspect = (vw * vRatio) / vh;
        float areaAspect = (float) areaW / areaH;
        int pw;
        int ph;
        if (areaAspect > videoAspect) {
            // 视频区域更宽，以高度撑满，左右留边
            ph = areaH;
            pw = Math.round(ph * videoAspect);
        } else {
            // 以宽度撑满，上下留边
            pw = areaW;
            ph = Math.round(pw / videoAspect);
        }
        FrameLayout.LayoutParams pvlp = (FrameLayout.LayoutParams) playerView.getLayoutParams();
        if (pvlp == null) pvlp = new FrameLayout.LayoutParams(pw, ph);
        pvlp.width = pw;
        pvlp.height = ph;
        // CENTER gravity with zero margins places the smaller view in the middle, and
        // overlayRoot's background shows in the bars.
        pvlp.gravity = Gravity.CENTER;
        pvlp.leftMargin = 0;
        pvlp.topMargin = 0;
        playerView.setLayoutParams(pvlp);
    }

    /**
     * Restores MATCH_PARENT with no gravity or margins, undoing any fit from fullscreen.
     */
    private void resetPlayerToFill() {
        if (playerView == null) return;
        FrameLayout.LayoutParams pvlp = (FrameLayout.LayoutParams) playerView.getLayoutParams();
        if (pvlp == null) pvlp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        pvlp.width = FrameLayout.LayoutParams.MATCH_PARENT;
        pvlp.height = FrameLayout.LayoutParams.MATCH_PARENT;
        pvlp.gravity = Gravity.NO_GRAVITY;
        pvlp.leftMargin = 0;
        pvlp.topMargin = 0;
        playerView.setLayoutParams(pvlp);
    }

    // ============================= player listener =============================

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** onPrepared 仅在每次加载媒体后首次就绪时发送 */
    private boolean preparedEmitted;
    /**
     * Emits only while playing and while a callback is set. It reposts itself while a player
     * exists, and onIsPlayingChanged removes pending posts first, so only one chain runs.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // After release the chain stops here without reposting.
            if (exoPlayer == null) return;
            if (eventCallback != null && exoPlayer.isPlaying()) {
                JSONObject detail = new JSONObject();
                try {
                    detail.put("positionMs", exoPlayer.getCurrentPosition());
                    detail.put("bufferedMs", exoPlayer.getBufferedPosition());
                } catch (Exception ignore) {}
                emitEvent(EVENT_ON_PROGRESS, detail);
            }
            if (exoPlayer != null) {
                mainHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            // 全屏时视频尺寸变化后重新布局，让 playerView 按视频比例缩放
            if (isFullscreen && videoSize.width > 0 && videoSize.height > 0) {
                // Only in fullscreen; in the windowed layout the view already fills the overlay.
                layoutOverlay();
            }
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            if (exoPlayer == null) return;
            // The thumbnail and spinner go away on every READY, but onPrepared with durationMs is
            // sent only for the first READY after a binding.
            if (state == Player.STATE_READY) {
                hideThumbnail();
                showLoading(false);
                if (!preparedEmitted) {
                    preparedEmitted = true;
                    JSONObject detail = new JSONObject();
                    try { detail.put("durationMs", exoPlayer.getDuration()); } catch (Exception ignore) {}
                    emitEvent(EVENT_ON_PREPARED, detail);
                }
            } else if (state == Player.STATE_BUFFERING) {
                showLoading(true);
            } else if (state == Player.STATE_ENDED) {
                showLoading(false);
                // Sent on each transition to ENDED; play and playOrReplay then restart from 0.
                emitEvent(EVENT_ON_COMPLETION, new JSONObject());
            }
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            updatePlayPauseIcon();
            // Any pending tick is removed before a new one is posted, so toggling play quickly
            // cannot start two progress chains.
            mainHandler.removeCallbacks(progressRunnable);
            if (isPlaying) mainHandler.post(progressRunnable);
            JSONObject detail = new JSONObject();
            try { detail.put("isPlaying", isPlaying); } catch (Exception ignore) {}
            emitEvent(EVENT_ON_PLAY_STATE_CHANGE, detail);
        }

        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPos, Player.PositionInfo newPos, int reason) {
            // Only seek discontinuities are reported, using the new position in ms.
            if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                JSONObject detail = new JSONObject();
                try { detail.put("positionMs", newPos.positionMs); } catch (Exception ignore) {}
                emitEvent(EVENT_ON_SEEK_COMPLETE, detail);
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            // Routing: audio track errors go to ERR_DECODE, decoder errors try one software
            // rebuild first, and listed IO errors go to ERR_SOURCE. Anything else whose message
            // contains "vtt" in any case goes to ERR_SUBTITLE, and the rest to ERR_SOURCE.
            BCLLog.e(TAG, "playerError code=" + error.errorCode + " msg=" + error.getMessage());
            // Diagnostics are logged for every error, not only decoder ones.
            logCodecErrorDiagnostics(error);
            switch (error.errorCode) {
                case PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED:
                case PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED:
                    emitError(ERR_DECODE, error.getMessage());
                    return;
                case PlaybackException.ERROR_CODE_DECODER_INIT_FAILED:
                case PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED:
                case PlaybackException.ERROR_CODE_DECODING_FAILED:
                case PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES:
                case PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED:
                    // 免疫策略：硬解失败 → 就地降级为软解重建 player，不往上抛错误。
                    // 只有降级也失败时才发错误事件。
                    if (retryWithSoftwareDecoder()) return;
                    emitError(ERR_DECODE, error.getMessage());
                    return;
                case PlaybackException.ERROR_CODE_IO_UNSPECIFIED:
                case PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED:
                case PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT:
                case PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS:
                case PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND:
                case PlaybackException.ERROR_CODE_IO_NO_PERMISSION:
                    emitError(ERR_SOURCE, error.getMessage());
                    return;
                default:
                    break;
            }
            if (error.getMessage() != null && error.getMessage().toLowerCase().contains("vtt")) {
                emitError(ERR_SUBTITLE, error.getMessage());
                return;
            }
            emitError(ERR_SOURCE, error.getMessage());
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}
    };

    // ============================= event emit =============================

    private void emitEvent(String eventName, JSONObject detail) {
        // The callback is read once into a local, so a release between the check and the call
        // cannot produce a null call.
        PlayerEventCallback cb = eventCallback;
        if (cb != null) cb.onEvent(eventName, detail == null ? new JSONObject() : detail);
    }

    private void emitError(String code, String message) {
        JSONObject detail = new JSONObject();
        try {
            detail.put("code", code);
            // A null message becomes an empty string so the "message" key is always present.
            detail.put("message", message == null ? "" : message);
        } catch (Exception ignore) {}
        emitEvent(EVENT_ON_ERROR, detail);
    }

    private void emitFullscreen(boolean fullscreen) {
        JSONObject detail = new JSONObject();
        try { detail.put("isFullscreen", fullscreen); } catch (Exception ignore) {}
        emitEvent(EVENT_ON_FULLSCREEN_CHANGE, detail);
    }

    // ============================= helpers =============================

    /**
     * 查询系统是否有 HEVC 解码器。
     */
    private boolean hasHevcDecoder() {
        // findDecoderForFormat returns null when no regular decoder accepts HEVC at 1920x1080; any
        // exception counts as no decoder.
        try {
            MediaFormat fmt = MediaFormat.createVideoFormat("video/hevc", 1920, 1080);
            MediaCodecList list = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
            return list.findDecoderForFormat(fmt) != null;
        } catch (Exception e) {
            BCLLog.e(TAG, "check HEVC decoder failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * 枚举并输出系统所有 HEVC 解码器信息（区分硬解 / 软解）。
     */
    private void logHevcDecoders() {
        // Logs each non-encoder that lists video/hevc, tagged hw or sw, or "NONE !!" when none
        // does. Failures are logged and swallowed, so init cannot fail here.
        try {
            MediaCodecList list = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
            android.media.MediaCodecInfo[] infos = list.getCodecInfos();
            StringBuilder sb = new StringBuilder("HEVC decoders: ");
            boolean any = false;
            for (android.media.MediaCodecInfo info : infos) {
                if (info.isEncoder()) continue;
                for (String type : info.getSupportedTypes()) {
                    if ("video/hevc".equals(type)) {
                        any = true;
                        boolean hw = info.isHardwareAccelerated();
                        sb.append("[").append(info.getName()).append(hw ? "(hw)" : "(sw)").append("] ");
                    }
                }
            }
            if (!any) sb.append("NONE !!");
            BCLLog.i(TAG, sb.toString());
        } catch (Exception e) {
            BCLLog.e(TAG, "logHevcDecoders failed: " + e.getMessage());
        }
    }

    /**
     * 深度打印硬解错误的根因：逐层输出 Throwable cause 链、MediaCodec.CodecException 的 errorCode、
     * MediaCodecVideoDecoderException 的 surface 状态，以及当前 HEVC 解码器能否真正处理 1920x1080。
     */
    private void logCodecErrorDiagnostics(PlaybackException error) {
        // Logs the readable code name and number, then walks the cause chain.
        BCLLog.e(TAG, "codec-diagnostics playbackError="
                + playbackErrorCodeName(error.errorCode) + "(" + error.errorCode + ")");

        // 1. 逐层输出 Throwable cause 链（最多 8 层），显示异常类型、消息和关键字段
        Throwable cause = error.getCause();
        int depth = 0;
        // Capped at 8 levels so a long or looping cause chain cannot stall error handling.
        while (cause != null && depth < 8) {
            BCLLog.e(TAG, "  cause[" + depth + "] " + cause.getClass().getName()
                    + ": " + cause.getMessage());
            if (cause instanceof MediaCodec.CodecException) {
                MediaCodec.CodecException ce = (MediaCodec.CodecException) cause;
                BCLLog.e(TAG, "    CodecException errorCode=" + ce.getErrorCode()
                        + " recoverable=" + ce.isRecoverable()
                        + " transient=" + ce.isTransient()
                        + " diagnostic=" + ce.getDiagnosticInfo());
            }
            if (cause instanceof MediaCodecVideoDecoderException) {
                MediaCodecVideoDecoderException ve = (MediaCodecVideoDecoderException) cause;
                BCLLog.e(TAG, "    surfaceIdentityHashCode=" + ve.surfaceIdentityHashCode
                        + " isSurfaceValid=" + ve.isSurfaceValid);
            }
            cause = cause.getCause();
            depth++;
        }

        // 2. 打印系统当前 HEVC 解码器能否真正支持 1920x1080
        logHevcDecoderSelection();
    }

    /**
     * 输出（1）findDecoderForFormat 的首选结果与（2）每个 HEVC 候选解码器是否真的 formatSupported(1920x1080)，
     * 可揭示"有 HEVC 解码器但能力不匹配"这类隐性故障。
     */
    private void logHevcDecoderSelection() {
        // Repeats the 1920x1080 HEVC probe: the system's preferred decoder, then each HEVC
        // candidate's own isFormatSupported answer.
        try {
            MediaFormat fmt = MediaFormat.createVideoFormat(
                    "video/hevc", 1920, 1080);
            MediaCodecList list = new MediaCodecList(MediaCodecList.REGULAR_CODECS);

            String preferred = list.findDecoderForFormat(fmt);
            BCLLog.e(TAG, "  HEVC 1920x1080 findDecoderForFormat="
                    + (preferred == null ? "NONE" : preferred));

            for (android.media.MediaCodecInfo info : list.getCodecInfos()) {
                if (info.isEncoder()) continue;
                // Codecs that report no types are skipped.
                if (info.getSupportedTypes() == null) continue;
                for (String type : info.getSupportedTypes()) {
                    if (!"video/hevc".equals(type)) continue;
                    boolean supported;
                    try {
                        // A capability lookup that throws counts as unsupported for that codec
                        // instead of ending the loop.
                        supported = info.getCapabilitiesForType(type).isFormatSupported(fmt);
                    } catch (Exception e) {
                        supported = false;
                    }
                    BCLLog.e(TAG, "  candidate " + info.getName()
                            + " hw=" + info.isHardwareAccelerated()
                            + " supported=" + supported);
                    // Stops after the HEVC entry so each codec is logged at most once.
                    break;
                }
            }
        } catch (Exception e) {
            BCLLog.e(TAG, "logHevcDecoderSelection failed: " + e.getMessage());
        }
    }

    /**
     * Gives readable names for log lines only; any code not listed, including
     * ERROR_CODE_IO_NO_PERMISSION, logs as "OTHER".
     */
    private String playbackErrorCodeName(int code) {
        switch (code) {
            case PlaybackException.ERROR_CODE_UNSPECIFIED: return "UNSPECIFIED";
            case 2001: return "IO_NETWORK_CONNECTION_FAILED";
            case 2002: return "IO_NETWORK_CONNECTION_TIMEOUT";
            case 2004: return "IO_BAD_HTTP_STATUS";
            case 2005: return "IO_FILE_NOT_FOUND";
            case 3001: return "PARSING_CONTAINER_MALFORMED";
            case 3003: return "PARSING_CONTAINER_UNSUPPORTED";
            case 4001: return "DECODER_INIT_FAILED";
            case 4002: return "DECODER_QUERY_FAILED";
            case 4003: return "DECODING_FAILED";
            case 4004: return "DECODING_FORMAT_EXCEEDS_CAPABILITIES";
            case 4005: return "DECODING_FORMAT_UNSUPPORTED";
            default: return "OTHER";
        }
    }

    /**
     * Only the exact strings "portrait" and "landscape" match; any other value, including null,
     * gets sensor-driven landscape.
     */
    private int parseOrientation(String value) {
        if ("portrait".equals(value)) return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if ("landscape".equals(value)) return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    // ====== 全屏 immersive 沉浸式 ======
    private int savedSystemUiVisibility;

    /**
     * 进入全屏时：隐藏状态栏、弱化导航栏并保持屏幕常亮。
     * 退出时恢复原有可见性。
     */
    private void enterImmersive() {
        if (activity == null) return;
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // Saved on each entry and restored by clearImmersive, so the flags the Activity had before
        // fullscreen come back on exit.
        savedSystemUiVisibility = decorView.getSystemUiVisibility();
        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY：粘性沉浸式——从屏幕边缘滑出的系统栏会自动再次隐藏
        // SYSTEM_UI_FLAG_LAYOUT_STABLE：保持布局稳定，不随系统栏显隐变化
        // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN：内容布局可延伸到状态栏区域
        // SYSTEM_UI_FLAG_FULLSCREEN：隐藏状态栏
        // SYSTEM_UI_FLAG_LOW_PROFILE：弱化系统栏图标
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        // Keeps the screen on while fullscreen; clearImmersive removes the flag.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 退出全屏时恢复系统栏可见性。
     */
    private void clearImmersive() {
        if (activity == null) return;
        // Restores the saved flags; calling this twice on exit gives the same result, so the
        // delayed second call is harmless.
        activity.getWindow().getDecorView().setSystemUiVisibility(savedSystemUiVisibility);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Accepts whatever Color.parseColor accepts, such as "#RRGGBB", "#AARRGGBB" or a color name;
     * blank or unparseable values return the default.
     */
    private int parseColor(String value, int defaultValue) {
        if (value == null || value.trim().isEmpty()) return defaultValue;
        try {
            return Color.parseColor(value.trim());
        } catch (Exception ignore) {
            return defaultValue;
        }
    }

    /**
     * Keeps speed within 0.25–4: 0.1 becomes 0.25, 5 becomes 4, and 1.5 is unchanged.
     */
    private float clampSpeed(float speed) {
        if (speed < 0.25f) return 0.25f;
        return Math.min(speed, 4f);
    }

    /**
     * Returns the original string, not a trimmed copy; only null or whitespace-only input becomes
     * null.
     */
    private String emptyToNull(String value) {
        return value == null || value.trim().isEmpty() ? null : value;
    }

}
