/*
 * Inflates the video panel layout and turns playback events into visible overlays: status, retry,
 * lock, block, SD-switch countdown and device position bars. It also turns touches into zoom, pan
 * and small-window drags. Status updates from setPlayStatus and setCodeRate are posted to
 * updateHandler, so views change on the thread that built the panel. Zoom takes one of two paths.
 * The first is a Matrix pushed to a ZoomableTextureView, a SurfaceView animation matrix or a
 * SurfaceControl crop. The second, chosen by useJniZoom, resizes the SDK's SurfaceViewEx and its
 * OpenGL viewport. Taps, zoom, retry and swipe results go to the VideoPanelDelegate, which the
 * zoom picker listener calls without a null check.
 */
package com.pellarel.videoscreen.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.AttachedSurfaceControl;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceControl;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.blankj.utilcode.util.SizeUtils;
import com.pellarel.R;
import com.pellarel.common.util.CWLocalConfigUtil;
import com.pellarel.videoscreen.contract.VideoPanelDelegate;
import com.pellarel.zoom.CWZoomScalePickView;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.basesdk.bean.TDSuperResolutionBean;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.glide.GlideUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.utils.VideoVipUtils;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.wiget.audiovideo.SW_VideoPlayerByOpenGL;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 视频播放面板：承载画面、通道信息、状态提示以及缩放/拖拽手势
 */
public class VideoPanel extends LinearLayout implements View.OnClickListener {
    /**
     * Edge codes passed to SmallWindowDragListener.onSmallWindowSnapChanged and to
     * resolveSnapTarget; any other value takes the right-edge default in resolveSnapTarget.
     */
    public static final int SNAP_EDGE_LEFT = 0;
    public static final int SNAP_EDGE_RIGHT = 1;
    public static final int SNAP_EDGE_TOP = 2;
    public static final int SNAP_EDGE_BOTTOM = 3;

    /**
     * Small-window drag callbacks. Start fires once the finger passes the touch slop. On release,
     * snapChanged fires with the chosen edge while the snap animation is only starting, and end
     * fires right after it.
     */
    public interface SmallWindowDragListener {
        void onSmallWindowDragStart(VideoPanel panel);

        void onSmallWindowSnapChanged(VideoPanel panel, int edge, float offsetRatio);

        void onSmallWindowDragEnd(VideoPanel panel);
    }

    /**
     * Read once when the class loads. Together with the SDK level, it selects the JNI zoom path
     * and the branch that skips matrix work on API 31.
     */
    private static final boolean IS_SAMSUNG = SystemUtil.isSamsung();
    private static final int DRAG = 1;
    private static String KEY_CHANNEL_NAME_VISIBLE = "ChannelNameVisible";
    /**
     * Upper bound for saveScale through maxScale and the cap on the JNI width in onScaleEnd; it is
     * also the target that zoomInOrOut animates to from 1x.
     */
    private static final int MAXIMUM_MAGNIFICATION = 8;
    private static final int SNAP_ANIM_DURATION = 250;
    /**
     * Fraction of the panel's width and height that clampTranslation keeps inside the parent while
     * dragging; a 300 px wide panel keeps at least 100 px visible.
     */
    private static final float MIN_VISIBLE_RATIO = 1f / 3;
    private Context mContext;
    /**
     * Scratch buffer for Matrix.getValues shared by handleMove, handleScale and the crop code;
     * handleMove reads it without refreshing, so its callers fill it first.
     */
    private float[] martixValues;
    private Matrix matrix;
    private PointF last;
    private PointF start;
    private float minScale;
    private float maxScale;
    /**
     * How far the zoomed picture overhangs the view, width*(scale-1) and height*(scale-1);
     * handleMove keeps translation within [-right,0] and [-bottom,0].
     */
    private float right, bottom;
    /**
     * Current zoom factor on the Matrix path, clamped to [minScale,maxScale] by handleScale;
     * comparisons use small tolerances because repeated multiplication rarely lands exactly on 1.
     */
    private float saveScale;
    /**
     * Factor reported at onScaleBegin; onScaleEnd subtracts it from the final factor to get the
     * signed pinch amount that pinchView takes when gestureType is 2.
     */
    private float beginScale;
    /**
     * NONE, DRAG or ZOOM. ACTION_MOVE pans only in DRAG or ZOOM, and smoothScaleToTarget sets ZOOM
     * while it animates.
     */
    private int mode;
    private Handler mHandler;
    private static final int NONE = 0;
    private static final int ZOOM = 2;
    private GestureDetector mDoubleClickGesture;
    private GestureDetector mChildTouchScaleGesture;
    private ScaleGestureDetector mScaleGesture;
    private ChildTouchGestureListener childTouchGestureListener;
    private int index;
    private SurfaceViewEx surfaceViewEx;
    /**
     * Set when two pointers are seen and cleared on ACTION_DOWN; while it is set, lifting the
     * fingers sends no pan direction to the delegate.
     */
    private boolean isPolydactyly;
    /**
     * Pinch zoom and two-finger handling run only when screenNum is 1 or screenStyle is 2.
     */
    private int screenNum = 1;
    private int screenStyle = 0;
    /**
     * Counts pinch steps on the JNI path while the surface is at its origin; the first two steps
     * keep it pinned at 0,0, and closeZoomJNI resets the count.
     */
    private int zoomFlag = 0;
    private VideoPanelDelegate delegate;
    /**
     * A value of 1 disables the swipe-to-pan delegate call. A value of 2 sends pinches to
     * pinchView instead of zooming locally, and setPanelGestureType resets zoom when switching to
     * it.
     */
    private int gestureType = 1;
    /**
     * When true, onInterceptTouchEvent never intercepts, and it feeds events to the child-touch
     * detector so single taps still reach the delegate.
     */
    private boolean isChildTouch = false;
    private boolean isDoubleFinger = false;
    /**
     * Holds the encrypt status code after that status arrives and -1 otherwise. While it is above
     * 0, setCodeRate resets the averages. When the block overlay hides, setVideoBlockView brings
     * the lock prompt back if this still holds the encrypt code.
     */
    private int LockState = -1;
    /**
     * True while zoom is active. While set, the parent is kept from intercepting on ACTION_DOWN,
     * and a double tap zooms out instead of notifying the delegate.
     */
    private boolean isOpenZoom = false;
    private TDSuperResolutionBean superResolution;
    private int codeType = 1;
    private VideoSufaceView videoplaySuface;
    private boolean isOpenSuperResolution;
    private String description;
    private int playState = 0;
    private ImageView ivImageBg;
    /**
     * Mirrors the block overlay; status 12 leaves the overlays untouched while it is true.
     */
    private boolean isVideoBlockShowing = false;
    /**
     * True when at least one thumbnail path names an existing file.
     */
    private boolean isShowThumbnail = false;

    private int size_loading = 0x6;
    public static final int IS_UPDATE_CHANLCODE_ = 0;
    public static final int IS_UPDATE_SCREEN = 1;

    /**
     * What-code for the delayed scale check; the handler switch matches the literal 10, so the two
     * must stay equal.
     */
    private final int MSG_CHECK_SCALE = 10;

    /**
     * Creates the handler on first use. Its check hides the scale label when saveScale is within
     * 0.005 of 1, so a pinch that ends at 1.0X loses its label 300 ms later through
     * delayCheckScale.
     */
    private WeakHandler getWeakHandler() {
        if (weakHandler == null) {
            weakHandler = new WeakHandler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    switch (message.what) {
                        case 10:
                            if (saveScale - 1.0f < 0.005) {
                                if (scaleTextView != null) {
                                    scaleTextView.setText(DEFAULT_SCALE);
                                    scaleTextView.setVisibility(GONE);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        }
        return weakHandler;
    }

    private int size_other_notice_message = 0x9;
    final String SCALE_FORMAT = "%.1fX";
    final String DEFAULT_SCALE = "1.0X";

    private ImageView videoplayChanlLogo;

    // 通道名
    private TextView videoplayChanlName;

    // 通道码率
    private TextView videoplayChanlCode;

    // 通道状态
    private TextView videoplayChanlState;

    // 底部布局
    private LinearLayout videoplayBottom;

    // 重试布局
    private LinearLayout videoplayChanlRetryLin;

    // 报警信息模块
    private LinearLayout videoplayChanlAlarm;

    // 报警图片
    private ImageView videoplayChanlAlarmImg;

    // 报警标题
    private TextView videoplayChanlAlarmTitle;

    // 报警个数
    private TextView videoplayChanlAlarmNumber;

    // 录制图片
    private ImageView videoplayChanlRecordImg;

    // 视频VIP
    private ImageView videoplayChanlVIPImg;

    // 重新连接
    private ImageView videoplayChanlRetryBtn;

    // 解锁按钮
    private ImageView videoplayChanlLockBtn;

    // 视频播放错误描述
    private TextView videoplayChanlRetryState;

    // 密码解锁布局
    private LinearLayout videoplayChanlLockLin;

    // 密码解锁
    private TextView videoplayLockState;

    // 视频黑屏描述
    private TextView tvVideoBlock;

    // 设备未屏蔽
    private TextView tvDeviceUnshield;

    // 视屏黑屏显示布局
    private RelativeLayout clVideoBlock;

    // 设备未屏蔽布局
    private ConstraintLayout clDeviceUnshield;

    // 加载进度条
    private ProgressBar progressBar;

    // 加载状态框
    private ConstraintLayout clStatus;

    // 位置X分量
    private FrameLayout flPositionX;

    // 位置Y分量
    private FrameLayout flPositionY;

    // X轴温馨提示红点
    private View vPointX;

    // Y轴温馨提示红点
    private View vPointY;

    // 位置X动画
    private ObjectAnimator positionXWarnAnimator;

    // 位置Y动画
    private ObjectAnimator positionYWarnAnimator;

    // 缩放倍率
    private TextView scaleTextView;

    // sd卡切换云视频布局
    private ConstraintLayout clSwitchSdWorn;

    // sd卡切换云视频提示
    private TextView tvSwitchWorn;

    // sd卡切换云视频调倒计时
    private TextView tvSwitchCutdown;

    // sd卡切换云视频事件订阅
    private Disposable switchSdWornDisposable;

    //  sd卡切换云视频 切换图标
    private ConstraintLayout clSwitch;

    // sd卡切换云视频 关闭 图标
    private ImageView ivSwitchClose;

    // 缩放倍率指示器
    private CWZoomScalePickView zoomScalePickView;
    // 码率
    private int currentAverageCodeRate = 0;

    /**
     * Sum and count of speed samples since the last read or reset; getNetworkSpeed divides the sum
     * by the count.
     */
    private long codeRateCumulative = 0L;

    private int codeRateCountCumulative = 0;

    // TD软件类型，仅用于视频显示（LOGO尺寸）
    private boolean isTdSoft;

    /**
     * Soft-type value compared with AppMacro.getIdentifySoftType(), in init to pick the wider logo
     * sizes and in setVideoplayChanlName to pick the cn logo drawable.
     */
    private final int SoftTypeDranonix = 10;
    private boolean mSuperResolutionControlSupported = false;

    // 小窗口模式：启用拖拽吸边
    private boolean isSmallWindow = false;
    /**
     * Set once the finger moves past dragTouchSlop in small-window mode; after that, moves
     * translate the panel and the tap detector has been cancelled.
     */
    private boolean isDragging = false;
    /**
     * Filled lazily by setSmallWindow; while it is still 0, the first ACTION_MOVE of any size
     * starts a drag.
     */
    private int dragTouchSlop = 0;
    /**
     * Raw screen position and translation at ACTION_DOWN. Each move adds the raw finger delta to
     * the starting translation, so the panel follows the finger without accumulating rounding
     * drift.
     */
    private float dragDownRawX;
    private float dragDownRawY;
    private float dragDownTransX;
    private float dragDownTransY;
    private ValueAnimator snapAnimator;
    private SmallWindowDragListener smallWindowDragListener;

    public void setSmallWindowDragListener(SmallWindowDragListener listener) {
        this.smallWindowDragListener = listener;
    }

    /**
     * Entering small-window mode fetches the system touch slop once and raises the video
     * SurfaceView to media overlay. Leaving stops any drag and snap animation and lowers it again.
     * Surfaces the SDK adds later are handled by initSurfaceChildAddedListener.
     */
    public void setSmallWindow(boolean isSmallWindow) {
        this.isSmallWindow = isSmallWindow;
        if (isSmallWindow) {
            if (dragTouchSlop <= 0) {
                dragTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
            }
            enableSurfaceOverlayBestEffort();
        } else {
            isDragging = false;
            cancelSnapAnimator();
            disableSurfaceOverlayBestEffort();
        }
    }

    public boolean isSmallWindow() {
        return isSmallWindow;
    }

    private void enableSurfaceOverlayBestEffort() {
        applySurfaceOverlayBestEffort(true);
    }

    private void disableSurfaceOverlayBestEffort() {
        applySurfaceOverlayBestEffort(false);
    }

    /**
     * Prefers the SDK-registered SurfaceView for this panel and falls back to the first
     * SurfaceView child of the container. Any Throwable is logged and swallowed, so toggling the
     * mode does not throw.
     */
    private void applySurfaceOverlayBestEffort(boolean enable) {
        try {
            SurfaceView surface = getSurfaceView();
            boolean fromSdk = surface != null;
            if (surface == null) {
                surface = findChildSurfaceView();
            }
            BCLLog.d("[SmallWindowDiag] applySurfaceOverlay mediaOverlay=" + enable
                    + " fromSdk=" + fromSdk
                    + " found=" + (surface != null)
                    + " panel@" + Integer.toHexString(System.identityHashCode(this)));
            if (surface != null) {
                surface.setZOrderMediaOverlay(enable);
            }
        } catch (Throwable e) {
            BCLLog.e("applySurfaceOverlayBestEffort error:" + e);
        }
    }

    /**
     * Scans only direct children of the container, so a SurfaceView nested deeper is not found.
     */
    private SurfaceView findChildSurfaceView() {
        if (videoplaySuface == null) {
            return null;
        }
        for (int i = 0; i < videoplaySuface.getChildCount(); i++) {
            View child = videoplaySuface.getChildAt(i);
            if (child instanceof SurfaceView) {
                return (SurfaceView) child;
            }
        }
        return null;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public void setScreenNum(int screenNum) {
        this.screenNum = screenNum;
    }

    public void setScreenStyle(int screenStyle) {
        this.screenStyle = screenStyle;
    }

    public void setZoomFlag(int zoomFlag) {
        this.zoomFlag = zoomFlag;
    }

    public void setOpenZoom(boolean openZoom) {
        isOpenZoom = openZoom;
    }

    public SurfaceViewEx getSurfaceViewEx() {
        return surfaceViewEx;
    }

    /**
     * scaleWidth and scaleHight hold the virtual zoomed size on the JNI path; onScaleJNI reseeds
     * them from the layout params whenever the surface is not zoomed.
     */
    public void setScaleWidth(int scaleWidth) {
        this.scaleWidth = scaleWidth;
    }

    private int scaleWidth;

    public void setScaleHight(int scaleHight) {
        this.scaleHight = scaleHight;
    }

    private int scaleHight;

    public void setDoubleFinger(boolean doubleFinger) {
        isDoubleFinger = doubleFinger;
    }

    public VideoSufaceView getVideoplaySuface() {
        return videoplaySuface;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setDelegate(VideoPanelDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Overridden with an empty body, so the selected state is not passed to the view or its
     * children.
     */
    @Override
    public void setSelected(boolean selected) {
    }

    public void setVideoplaySuface(VideoSufaceView videoplaySuface) {
        this.videoplaySuface = videoplaySuface;
    }

    private boolean isShowScaleText = true;

    public void setShowScaleText(boolean showScaleText) {
        isShowScaleText = showScaleText;
    }

    /**
     * 通道状态
     *
     * @param status
     * @param isLoading
     */
    public void setChannelStatus(String status, boolean isLoading) {
        // An empty or null status hides the box, text and spinner together. Otherwise the spinner
        // shows only when isLoading is true. onScaleBegin refuses to start a pinch while this box
        // is visible.
        if (TextUtils.isEmpty(status)) {
            clStatus.setVisibility(GONE);
            videoplayChanlState.setText("");
            videoplayChanlState.setVisibility(GONE);
            progressBar.setVisibility(GONE);
        } else {
            clStatus.setVisibility(VISIBLE);
            videoplayChanlState.setVisibility(VISIBLE);
            videoplayChanlState.setText(status);
            progressBar.setVisibility(isLoading ? VISIBLE : GONE);
        }

    }

    /**
     * Every constructor builds the gesture detectors before init inflates the layout. init
     * receives null attrs, so XML attributes reach only the LinearLayout superclass.
     */
    public VideoPanel(Context context) {
        super(context);
        initListener(context);
        // mContext must be set before init, which passes it to the inflater and to
        // ViewConfiguration later; initListener uses only its argument.
        this.mContext = context;
        init(null, 0);
    }

    /**
     * 功能: 通过上下文和窗口序号创建面板
     */
    public VideoPanel(Context context, int index) {
        super(context);
        initListener(context);
        this.mContext = context;
        this.index = index;
        init(null, 0);
    }

    public VideoPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initListener(context);
        init(null, 0);
    }

    public VideoPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initListener(context);
        init(null, 0);
    }

    public static VideoPanel initWithFrame(Context context, int index) {
        return new VideoPanel(context, index);
    }

    /**
     * 功能: 手势处理检测
     */
    private void initListener(Context context) {
        // mDoubleClickGesture handles taps, double taps and scrolls. mChildTouchScaleGesture only
        // reports single taps while children own touches. mScaleGesture drives pinch zoom.
        mDoubleClickGesture = new GestureDetector(context, new VideoViewGestureListener());
        childTouchGestureListener = new ChildTouchGestureListener();
        mChildTouchScaleGesture = new GestureDetector(context, childTouchGestureListener);
        mScaleGesture = new ScaleGestureDetector(context, new ScaleGestureListener());
        changeSysMinSpan(mScaleGesture);
    }

    /**
     * 通过反射把系统默认的最小双指距离改小，使双指缩放更容易触发
     * @param scaleGesture
     */
    public static void changeSysMinSpan(ScaleGestureDetector scaleGesture) {
        // 仅在 API 34 及以下尝试反射修改 mMinSpan
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return;
        }
        try {
            // Writes 10 pixels into the hidden mMinSpan field so a pinch starts even with the
            // fingers close together; if the field is missing or inaccessible, the exception is
            // printed and the detector keeps its default.
            Field mMinSpan = scaleGesture.getClass().getDeclaredField("mMinSpan");
            mMinSpan.setAccessible(true);
            mMinSpan.set(scaleGesture, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 功能: 各种值的初始化
     */
    private void init(AttributeSet attrs, int defStyle) {
        // Zoom starts at 1x with an upper limit of 8x before any view exists.
        minScale = 1f;
        saveScale = minScale;
        maxScale = MAXIMUM_MAGNIFICATION;
        martixValues = new float[9];
        matrix = new Matrix();
        last = new PointF();
        start = new PointF();
        mHandler = new Handler();

        // Decides the wider logo widths returned by getVideoLogoWithMode.
        isTdSoft = AppMacro.getIdentifySoftType() == SoftTypeDranonix;
        // Inflating into this adds the layout's views as children; every findViewById below
        // depends on ids from that layout.
        LayoutInflater.from(mContext).inflate(R.layout.video_pannel, this);
        // Several panels inflate the same layout, so each panel and its key children get generated
        // ids; the SDK surface lookup keys on videoplaySuface's id.
        setId(View.generateViewId());
        setClipChildren(true);
        setClipToPadding(true);
        videoplaySuface = findViewById(R.id.videoplay_suface);
        ivImageBg = findViewById(R.id.iv_image_bg);
        // Without the surface container, the rest of the view fields stay null and no listeners
        // are set.
        if (videoplaySuface == null) {
            return;
        }
        videoplaySuface.setBackgroundColor(Color.parseColor("#000000"));
        videoplaySuface.setId(View.generateViewId());
        videoplayChanlState = findViewById(R.id.videoplay_chanl_state);
        videoplayChanlState.setId(View.generateViewId());
        videoplayBottom = findViewById(R.id.videoplay_bottom);
        videoplayChanlName = (TextView) findViewById(R.id.videoplay_chanl_name);
        videoplayChanlName.setId(View.generateViewId());
        videoplayChanlCode = findViewById(R.id.videoplay_chanl_code);
        videoplayChanlCode.setId(View.generateViewId());
        videoplayChanlLogo = findViewById(R.id.iv_videoplay_chanl_logo);
        videoplayChanlLogo.setId(View.generateViewId());
        videoplayChanlLockLin = findViewById(R.id.videoplay_chanl_lock_lin);
        videoplayChanlRetryLin = (LinearLayout) findViewById(R.id.videoplay_chanl_retry_lin);
        videoplayChanlAlarm = (LinearLayout) findViewById(R.id.videoplay_chanl_alarm);
        videoplayChanlAlarm.setId(View.generateViewId());
        videoplayChanlAlarmImg = (ImageView) findViewById(R.id.videoplay_chanl_alarm_img);
        videoplayChanlAlarmTitle = (TextView) findViewById(R.id.videoplay_chanl_alarm_title);
        videoplayChanlAlarmNumber = (TextView) findViewById(R.id.videoplay_chanl_alarm_number);
        videoplayChanlAlarmNumber.setId(View.generateViewId());
        videoplayChanlRecordImg = (ImageView) findViewById(R.id.videoplay_chanl_record_img);
        videoplayChanlRecordImg.setId(View.generateViewId());
        videoplayChanlVIPImg = (ImageView) findViewById(R.id.videoplay_chanl_vip_img);
        videoplayChanlVIPImg.setId(View.generateViewId());
        videoplayChanlRetryBtn = (ImageView) findViewById(R.id.videoplay_chanl_retry);
        videoplayChanlLockBtn = (ImageView) findViewById(R.id.videoplay_chanl_lock);
        videoplayChanlLockBtn.setId(View.generateViewId());
        videoplayChanlRetryState = (TextView) findViewById(R.id.videoplay_chanl_retry_state);
        videoplayLockState = (TextView) findViewById(R.id.videoplay_lock_state);
        tvVideoBlock = findViewById(R.id.tv_video_block);
        tvDeviceUnshield = findViewById(R.id.tv_device_unshield);
        clVideoBlock = findViewById(R.id.cl_video_block);
        clDeviceUnshield = findViewById(R.id.cl_device_unshield);
        progressBar = findViewById(R.id.pb_loading);
        clStatus = findViewById(R.id.cl_status);
        flPositionX = findViewById(R.id.fl_position_x);
        flPositionY = findViewById(R.id.fl_position_y);
        vPointX = findViewById(R.id.v_point_h);
        vPointY = findViewById(R.id.v_point_v);
        scaleTextView = findViewById(R.id.tv_scale);
        // sd卡切换云事件
        clSwitchSdWorn = findViewById(R.id.cl_switch_sd_worn);
        tvSwitchWorn = findViewById(R.id.tv_switch_worn);
        tvSwitchCutdown = findViewById(R.id.tv_switch_cutdown);
        clSwitch = findViewById(R.id.cl_switch);
        ivSwitchClose = findViewById(R.id.iv_switch_close);
        zoomScalePickView = (CWZoomScalePickView) findViewById(R.id.cw_zoom_scale_pick);
        // The six click targets keep their layout ids (only some other views were given generated
        // ids above), which is what lets onClick match them by R.id.
        videoplayChanlRetryLin.setOnClickListener(this);
        videoplayChanlRetryBtn.setOnClickListener(this);
        videoplayChanlLockLin.setOnClickListener(this);
        clDeviceUnshield.setOnClickListener(this);
        clSwitch.setOnClickListener(this);
        ivSwitchClose.setOnClickListener(this);


        // Initial overlay state: alarm and record icons are invisible but keep their space, the
        // lock and retry layouts are gone, and the status text and scale label are hidden.
        setAlarmState(false);
        setRecordState(false);
        setDecryptLin(false);
        setChanlRetryLin(false);
        videoplayChanlState.setVisibility(GONE);
        scaleTextView.setVisibility(GONE);
        initZoomScalePickView();
        initSurfaceChildAddedListener();
    }

    private void initSurfaceChildAddedListener() {
        if (videoplaySuface == null) {
            return;
        }
        // A surface the SDK attaches after small-window mode was switched on missed the earlier
        // overlay call, so each newly added surface is raised to media overlay here while
        // isSmallWindow is set.
        videoplaySuface.setOnSurfaceChildAddedListener(surface -> {
            if (!isSmallWindow) {
                return;
            }
            BCLLog.d("[SmallWindow] PBMSYNC catchUpOverlayOnChildAdded isSmallWindow="
                    + isSmallWindow + " panel@"
                    + Integer.toHexString(System.identityHashCode(this)));
            surface.setZOrderMediaOverlay(true);
        });
    }

    /**
     * Quick levels are 3x, 2x and 1x, and slider stops run from 1x to 12x, with an auto-hide delay
     * of 3000 and a long-press duration of 500. Changes are forwarded to the delegate without a
     * null check, so the delegate has to be set before the picker is used.
     */
    private void initZoomScalePickView() {
        zoomScalePickView.setQuickZoomLevels(new float[]{3f, 2f, 1f});
        zoomScalePickView.setDefaultZoomLevels(new float[]{1f, 2f, 3f, 8f, 12f});
        zoomScalePickView.setTickConfig(10, 10);
        zoomScalePickView.setAutoHideDelay(3000);
        zoomScalePickView.setLongPressDuration(500);
        zoomScalePickView.setCurrentZoom(1f);
        zoomScalePickView.setOnZoomChangeListener(new CWZoomScalePickView.OnZoomChangeListener() {
            @Override
            public void onZoomChanged(float zoom, boolean fromUser) {
                delegate.OnZoomScalePickChanged(videoplaySuface, zoom, fromUser);
            }

            @Override
            public void onZoomEnd(float zoom) {
                delegate.onZoomEnd();
            }
        });
    }

    /**
     * Refreshed by every isAli() call; handleScale and videoPanelRefresh read it right after
     * calling isAli().
     */
    ZoomableTextureView zoomableTextureView;

    /**
     * True when the container's first child is a ZoomableTextureView; such panels zoom through
     * setTransform on that view instead of the SDK SurfaceView.
     */
    private boolean isAli() {
        if (getVideoplaySuface() == null) {
            return false;
        }
        if (getVideoplaySuface().getChildCount() <= 0) {
            return false;
        }
        View childAt = getVideoplaySuface().getChildAt(0);
        zoomableTextureView = null;
        if (childAt instanceof ZoomableTextureView) {
            zoomableTextureView = (ZoomableTextureView) childAt;
        }
        return zoomableTextureView != null;
    }

    /**
     * Intercepts every touch for the panel's own gestures unless isChildTouch is set. When a
     * prompt is visible, touches inside the first visible one stay with it so its buttons work.
     * The order checked is retry, lock, block, SD switch, then zoom picker. For the block overlay,
     * only the unshield button's bounds count.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 子控件重写高优先级触摸方法接口
        if (isChildTouch) {
            if (mChildTouchScaleGesture != null) {
                mChildTouchScaleGesture.onTouchEvent(ev);
            }
        }
        // 提示布局可见时，落在其区域内的触摸不拦截
        boolean result = false;
        // 重试、密码、黑屏、sd卡、数字变焦布局
        if (videoplayChanlRetryLin.getVisibility() == VISIBLE || videoplayChanlLockLin.getVisibility() == VISIBLE || clVideoBlock.getVisibility() == VISIBLE || clSwitchSdWorn.getVisibility() == View.VISIBLE || zoomScalePickView.getVisibility() == View.VISIBLE) {
            // Raw event coordinates are compared with screen locations, so the test works in
            // screen space regardless of where the panel sits.
            int[] location = new int[2];
            int eventX = (int) ev.getRawX();
            int eventY = (int) ev.getRawY();

            int left = 0;
            int top = 0;
            int right = 0;
            int bottom = 0;
            if (videoplayChanlRetryLin.getVisibility() == VISIBLE) {
                videoplayChanlRetryLin.getLocationOnScreen(location);
                left = location[0];
                top = location[1];
                right = left + videoplayChanlRetryLin.getWidth();
                bottom = top + videoplayChanlRetryLin.getHeight();
            } else if (videoplayChanlLockLin.getVisibility() == VISIBLE) {
                videoplayChanlLockLin.getLocationOnScreen(location);
                left = location[0];
                top = location[1];
                right = left + videoplayChanlLockLin.getWidth();
                bottom = top + videoplayChanlLockLin.getHeight();
            } else if (clVideoBlock.getVisibility() == VISIBLE) {
                clDeviceUnshield.getLocationOnScreen(location);
                left = location[0];
                top = location[1];
                right = left + clDeviceUnshield.getWidth();
                bottom = top + clDeviceUnshield.getHeight();
            } else if (clSwitchSdWorn.getVisibility() == View.VISIBLE) {
                clSwitchSdWorn.getLocationOnScreen(location);
                left = location[0];
                top = location[1];
                right = left + clSwitchSdWorn.getWidth();
                bottom = top + clSwitchSdWorn.getHeight();
            } else if (zoomScalePickView.getVisibility() == View.VISIBLE) {
                zoomScalePickView.getLocationOnScreen(location);
                left = location[0];
                top = location[1];
                right = left + zoomScalePickView.getWidth();
                bottom = top + zoomScalePickView.getHeight();
            }

            // Bounds are inclusive, so a touch exactly on the right or bottom pixel still goes to
            // the overlay.
            if (eventX >= left && eventX <= right && eventY >= top && eventY <= bottom) {
                result = false;
            } else {
                result = !isChildTouch;
            }
        } else {
            result = !isChildTouch;
        }
        return result;
    }

    /**
     * Pans the matrix by the delta from last, clamped so the zoomed picture keeps covering the
     * view. Example: right 400, transX -350, finger 100 left gives dx -100. That would reach -450,
     * so dx becomes -50 and transX ends at -400. Passing last itself gives a zero delta that only
     * pulls an out-of-range translation back.
     */
    private void handleMove(float x, float y) {
        float[] values = martixValues;
        float transX = values[Matrix.MTRANS_X];
        float transY = values[Matrix.MTRANS_Y];
        PointF currentPoint = new PointF(x, y);
        float dx = currentPoint.x - last.x;
        float dy = currentPoint.y - last.y;
        // 限制平移，画面不移出显示区域
        if (transY + dy > 0) {
            dy = -transY;
        } else if (transY + dy < -bottom) {
            dy = -(transY + bottom);
        }
        if (transX + dx > 0) {
            dx = -transX;
        } else if (transX + dx < -right) {
            dx = -(transX + right);
        }
        matrix.postTranslate(dx, dy);
        last.set(currentPoint.x, currentPoint.y);
    }

    /**
     * In small-window mode every event goes to dragging. Otherwise a second pointer marks a
     * multi-touch gesture and blocks the parent, when zoom is allowed (screenNum 1 or screenStyle
     * 2). Events feed the tap and pinch detectors, then either onTouchOnAndroidQ or the JNI
     * branch, which only records points and reports a swipe. Always returns true.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isSmallWindow) {
            return onSmallWindowTouch(event);
        }
        getVideoplaySuface();
        BCLLog.e("tag", "onTouchEvent: " + event.getPointerCount());
        if (event.getPointerCount() == 2 && (screenNum == 1 || screenStyle == 2)) {

            isDoubleFinger = true;
            isPolydactyly = true;// 多点触摸，抬起时不做平移处理
            if (delegate != null) {
                delegate.vp_openZoom(true);
            }

            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        int actionMasked = event.getActionMasked();
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            // The 0.001 tolerance treats float drift just above 1x as unzoomed, both here and on
            // release.
            if (isOpenZoom || saveScale > minScale + 0.001f) {
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);

                }
            }
        } else if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {
            if (!isOpenZoom && saveScale <= minScale + 0.001f) {
                restoreParentTouchIntercept();
            }
        }
        if (mDoubleClickGesture != null) {
            mDoubleClickGesture.onTouchEvent(event);
        }
        if (mScaleGesture != null && (screenNum == 1 || screenStyle == 2)) {
            mScaleGesture.onTouchEvent(event);
        }

        // Same condition as closeZoom, onDoubleTap and onScale. The Matrix path runs for
        // ZoomableTextureView panels, or on API 29+ unless useJniZoom picks the JNI path.
        if (isAli() || Build.VERSION.SDK_INT >= 29 && !useJniZoom()) {
            onTouchOnAndroidQ(event);
        } else {
            // android 10 以下jni的形式进行缩放，绘制放大的画面；
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The up handler reports a pan only if this panel also saw the matching down.
                    isTouchDownReceived = true;
                    if (startPoint != null) {
                        startPoint.setXP((int) event.getX());
                        startPoint.setYP((int) event.getY());
                    }
                    isPolydactyly = false;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Without an active zoom, lifting clears the delegate's zoom and scroll flags.
                    if (delegate != null && !isOpenZoom) {
                        delegate.vp_openZoom(false);
                        delegate.vp_onScroll(false);
                    }
                    if (endPoint != null) {

                        endPoint.setXP((int) event.getX());
                        endPoint.setYP((int) event.getY());
                        if (!isPolydactyly) {//非多点点击
                            // A swipe is reported only for a single-finger gesture that was not a
                            // double tap and when gestureType is not 1. panView also drops it when
                            // zoomed or when it moved 30 px or less.
                            if (!isDoubleClick && gestureType != 1 && isTouchDownReceived) {  //用户平移
                                int direction = 0;

                                // The dominant axis wins and the other coordinate is flattened to
                                // the start value; ties count as horizontal. Example: start
                                // (100,100), end (20,130): |dx| 80 beats |dy| 30. end becomes
                                // (20,100), and start.x > end.x gives 103.
                                if (Math.abs(startPoint.getXP() - endPoint.getXP()) >= Math.abs(startPoint.getYP() - endPoint.getYP())) {
                                    endPoint.setYP(startPoint.getYP());
                                    if (startPoint.getXP() < endPoint.getXP()) { // 用户向右平移了
                                        direction = 104;
                                    } else {//用户向左平移了
                                        direction = 103;
                                    }
                                } else {
                                    endPoint.setXP(startPoint.getXP());
                                    if (startPoint.getYP() < endPoint.getYP()) {
                                        direction = 102;
                                    } else {
                                        direction = 101;
                                    }
                                }
                                panView(startPoint, endPoint, direction);
                            }
                        }
                    }
                    // Per-gesture flags are cleared so the next ACTION_DOWN starts clean.
                    isDoubleClick = false;
                    isDoubleFinger = false;
                    isTouchDownReceived = false;
                    break;
            }
        }
        return true;
    }
    /**
     * Down records the anchor and enters DRAG. A second pointer switches to ZOOM anchored at the
     * event position, moves pan the matrix, and any pointer lifting ends the gesture with the same
     * swipe reporting as the JNI branch. Each event ends in videoPanelRefresh so the new matrix
     * reaches the view.
     */
    private void onTouchOnAndroidQ(MotionEvent event) {
        matrix.getValues(martixValues);
        matrix.getValues(martixValues);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isTouchDownReceived = true;
                last.set(event.getX(), event.getY());
                start.set(last);
                mode = DRAG;
                if (startPoint != null) {
                    startPoint.setXP((int) event.getX());
                    startPoint.setYP((int) event.getY());
                }
                isPolydactyly = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // In ZOOM the move passes last, a zero delta that only re-clamps translation after
                // the pinch changed the overhang; in DRAG the finger position pans the picture.
                if (mode == ZOOM || mode == DRAG && saveScale >= minScale) {
                    if (mode == ZOOM) {
                        handleMove(last.x, last.y);

                    } else {
                        handleMove(event.getX(), event.getY());
                    }
                }
                break;
            // event.getX() is the first pointer's position, so when gestureType is not 2 the pinch
            // pivot used by onScaleOnAndroidQ is where the first finger rests.
            case MotionEvent.ACTION_POINTER_DOWN:
                last.set(event.getX(), event.getY());
                start.set(last);
                mode = ZOOM;

                break;
            // ACTION_POINTER_UP also lands here, so lifting one of two fingers ends the gesture
            // and sets mode to NONE; the remaining finger does not pan until a new down.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (delegate != null && !isOpenZoom) {
                    delegate.vp_openZoom(false);
                    delegate.vp_onScroll(false);
                }
                if (endPoint != null) {

                    endPoint.setXP((int) event.getX());
                    endPoint.setYP((int) event.getY());
                    if (!isPolydactyly) {//非多点点击
                        if (!isDoubleClick && gestureType != 1 && isTouchDownReceived) {  //用户平移
                            int direction = 0;
                            if (Math.abs(startPoint.getXP() - endPoint.getXP()) >= Math.abs(startPoint.getYP() - endPoint.getYP())) {
                                endPoint.setYP(startPoint.getYP());
                                if (startPoint.getXP() < endPoint.getXP()) { // 用户向右平移了
                                    direction = 104;
                                } else {//用户向左平移了
                                    direction = 103;
                                }
                            } else {
                                endPoint.setXP(startPoint.getXP());
                                if (startPoint.getYP() < endPoint.getYP()) {
                                    direction = 102;
                                } else {
                                    direction = 101;
                                }
                            }
                            panView(startPoint, endPoint, direction);
                        }
                    }
                }
                isDoubleClick = false;
                mode = NONE;
                isDoubleFinger = false;
                isTouchDownReceived = false;
                break;
        }
        videoPanelRefresh();
    }

    /**
     * Distance between the first two pointers, or 0 with fewer; pointers at (0,0) and (3,4) give
     * 5.
     */
    private float spacing(MotionEvent event) {
        if (event.getPointerCount() >= 2) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }
        return 0;
    }

    /**
     * Reused across gestures; endPoint is overwritten with the flattened swipe before it is handed
     * to panView.
     */
    private LocationPoint startPoint = new LocationPoint();
    private LocationPoint endPoint = new LocationPoint();

    private WeakHandler weakHandler;

    /**
     * 功能: 录制图标显隐
     * 参数: state:true 显示 false 隐藏
     */
    public void setRecordState(boolean state) {
        if (state) {
            videoplayChanlRecordImg.setVisibility(View.VISIBLE);
        } else {
            videoplayChanlRecordImg.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Each normal sample is averaged with the last shown value using integer division, so 200 then
     * 300 shows 250 KB/s. -3 only hides the label, while -1, -4 or a held lock state reset the
     * totals and show 0 KB/s. Normal samples also add to the totals read by getNetworkSpeed.
     */
    public void setCodeRate(int speed) {
        if (speed == -3) {
            // -3 matches the handler's IS_UPDATE_CHANLCODE_ - 3 case because IS_UPDATE_CHANLCODE_
            // is 0.
            updateHandler.sendEmptyMessage(-3);
            return;
        }
        Message msg = updateHandler.obtainMessage();
        int calTemp = 0;
        if (speed != -1 && LockState <= 0) {
            if (speed != -4) {
                ++codeRateCountCumulative;
                codeRateCumulative += speed;
                calTemp = (speed + currentAverageCodeRate) / 2;
            } else {
                clearCodeRateCumulative();
            }
        } else {
            clearCodeRateCumulative();
        }

        currentAverageCodeRate = calTemp;

        String calTempStr = currentAverageCodeRate + " KB/s";
        msg.what = IS_UPDATE_CHANLCODE_;
        msg.obj = calTempStr;
        updateHandler.sendMessage(msg);
    }

    private void clearCodeRateCumulative() {
        codeRateCountCumulative = 0;
        codeRateCumulative = 0L;
    }

    /**
     * All overlay changes happen in updateHandler. playState and description change only when the
     * message runs, so getPlayStatus can lag a call made just before it.
     */
    public void setPlayStatus(int status, String description) {
        Message msg = updateHandler.obtainMessage();
        msg.what = IS_UPDATE_SCREEN;
        msg.obj = description;
        msg.arg1 = status;
        updateHandler.sendMessage(msg);
    }

    /**
     * 功能: 报警信息按钮状态
     * 参数: state:true 显示 false 隐藏
     */
    public void setAlarmState(boolean state) {
        if (state) {
            videoplayChanlAlarm.setVisibility(View.VISIBLE);
        } else {
            videoplayChanlAlarm.setVisibility(View.INVISIBLE);
        }

    }

    // 重新连接 ～
    public void setChanlRetryLin(boolean state) {
        if (state) {
            videoplayChanlRetryLin.setVisibility(View.VISIBLE);
        } else {
            videoplayChanlRetryLin.setVisibility(View.GONE);
        }

    }

    // 重新连接 ～
    public void setChanlRetryLinImage(boolean state) {
        if (state) {
            videoplayChanlRetryBtn.setVisibility(View.VISIBLE);
        } else {
            videoplayChanlRetryBtn.setVisibility(View.GONE);
        }
    }

    // 密码解锁
    public void setDecryptLin(boolean state) {
        // Showing the lock prompt also blanks the background image to solid black so no earlier
        // frame shows through; hiding it leaves the background view as it is.
        if (state) {
            videoplayChanlLockLin.setVisibility(View.VISIBLE);
            // 清除缩略图，以黑色背景遮挡画面
            ivImageBg.setImageDrawable(null);
            ivImageBg.setBackgroundColor(getResources().getColor(R.color.black));
            ivImageBg.setVisibility(View.VISIBLE);
        } else {
            videoplayChanlLockLin.setVisibility(View.GONE);
        }
    }

    /**
     * The block overlay and the lock prompt exclude each other. Showing block hides the lock, and
     * hiding block restores the lock if LockState still holds the encrypt code. The description is
     * written in both cases, so callers pass an empty string when hiding.
     */
    public void setVideoBlockView(boolean networkError, String description) {
        if (networkError) {
            clVideoBlock.setVisibility(View.VISIBLE);
            setDecryptLin(false);
            isVideoBlockShowing = true;
        } else {
            clVideoBlock.setVisibility(View.GONE);
            isVideoBlockShowing = false;
            if (LockState == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue()) {
                setDecryptLin(true);
            }
        }
        tvVideoBlock.setText(description);
    }

    public boolean isVideoBlockShow(){
        return clVideoBlock != null && clVideoBlock.getVisibility() == View.VISIBLE;
    }

    public String getVideoBlockDescription(){
        return tvVideoBlock != null ? tvVideoBlock.getText().toString() : "";
    }

    /**
     * 功能: 重连按钮是否显示
     * 返回值: true 显示  false不显示
     */
    public boolean isChannelRetryVisibility() {
        boolean result = false;

        if (videoplayChanlRetryLin.getVisibility() == VISIBLE) {
            result = true;
        }

        return result;
    }

    /**
     * The SD switch prompt never appears over the retry, lock or block overlays. In that case it
     * is hidden, its countdown is cancelled and the description is left unchanged. Showing it
     * restarts the countdown from 5.
     */
    public void setSwitchSDView(boolean visibility, String description) {
        if (videoplayChanlRetryLin.getVisibility() == VISIBLE || videoplayChanlLockLin.getVisibility() == VISIBLE || clVideoBlock.getVisibility() == VISIBLE) {
            clSwitchSdWorn.setVisibility(View.GONE);
            stopSwitchSdWornGoneTimeCount();
        } else {
            if (visibility) {
                clSwitchSdWorn.setVisibility(View.VISIBLE);
                startSwitchSdWornGoneTimeCount();
            } else {
                clSwitchSdWorn.setVisibility(View.GONE);
                stopSwitchSdWornGoneTimeCount();
            }
            tvSwitchWorn.setText(description);
        }
    }

    /**
     * Ticks arrive once per second on the main thread. Ticks one to five show 5, 4, 3, 2, 1, with
     * 5 already shown before the first tick. The sixth tick finds 0, disposes, hides the prompt
     * and asks the delegate to switch exactly as a tap on the switch button would. The one-element
     * array lets the callback change the count.
     */
    private void startSwitchSdWornGoneTimeCount() {
        stopSwitchSdWornGoneTimeCount();
        int[] wornGoneTime = {5};
        tvSwitchCutdown.setText(String.valueOf(wornGoneTime[0]));
        switchSdWornDisposable = Observable.interval(1, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (wornGoneTime[0] == 0) {
                            // The field is already assigned when this runs, because the first
                            // emission comes one second after subscribe returns.
                            switchSdWornDisposable.dispose();
                            if (clSwitchSdWorn != null) {
                                clSwitchSdWorn.setVisibility(View.GONE);
                            }
                            // 自动切换云视频
                            if (delegate != null) {
                                delegate.vp_onClickSwitchSD(videoplaySuface);
                            }
                            return;
                        }
                        if (tvSwitchCutdown != null) {
                            tvSwitchCutdown.setText(String.valueOf(wornGoneTime[0]));
                            wornGoneTime[0]--;
                        }
                    }
                });
    }

    /**
     * Disposing an already disposed RxJava subscription has no effect, so this can be called
     * repeatedly.
     */
    private void stopSwitchSdWornGoneTimeCount() {
        if (switchSdWornDisposable != null) {
            switchSdWornDisposable.dispose();
        }
    }

    public boolean isSwitchSdWornShow() {
        return clSwitchSdWorn.getVisibility() == View.VISIBLE;
    }

    public int getPlayStatus() {
        return playState;
    }

    public String getPlayDescription() {
        return description == null ? "" : description;
    }

    /**
     * 功能: 获取录制状态
     */
    public boolean getRecordState() {
        if (videoplayChanlRecordImg.getVisibility() == VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 功能: 获取累计的平均码率，获取后清空累计值
     */
    public int getNetworkSpeed() {
        // Returns the mean of the samples since the last call and resets the totals, so each call
        // covers a new window. Samples 100, 200 and 300 give 200. Integer.MAX_VALUE stands for no
        // samples or playState 2.
        int result;
        if (codeRateCumulative == 0L || codeRateCountCumulative == 0 || playState == 2) {
            result = Integer.MAX_VALUE;
        } else {
            result = (int) (codeRateCumulative / codeRateCountCumulative);
        }

        clearCodeRateCumulative();
        return result;
    }

    /**
     * True only for SDK surfaces in screenStyle 2 on API 29 or 30, or on API 31 when IS_SAMSUNG is
     * set; those panels zoom by resizing SurfaceViewEx and the OpenGL viewport instead of using a
     * matrix.
     */
    private boolean useJniZoom() {
        return !isAli() && screenStyle == 2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || (IS_SAMSUNG && Build.VERSION.SDK_INT == Build.VERSION_CODES.S));
    }

    /**
     * Hides the scale label and resets zoom at once on whichever path the panel uses; does nothing
     * while there is no surface container.
     */
    public void closeZoom() {
        if (getVideoplaySuface() == null) {
            return;
        }
        scaleTextView.setVisibility(GONE);
        if (isAli() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !useJniZoom()) {
            zoomOut(false);
        } else {
            closeZoomJNI();
        }
    }

    /**
     * 功能: 超分辨率
     */
    public void setOpenSuperResolution(boolean openSuperResolution, TDSuperResolutionBean superResolution) {
        isOpenSuperResolution = openSuperResolution;
        this.superResolution = superResolution;
    }

    /**
     * 倍率显隐
     *
     * @param visibility
     */
    public void setScaleVisibility(boolean visibility) {
        scaleTextView.setVisibility(visibility ? VISIBLE : GONE);
        // A label with no text gets 1.0X when it becomes visible.
        if (visibility && TextUtils.isEmpty(scaleTextView.getText().toString())) {
            setScaleText(1f);
        }
    }

    /**
     * 设置倍率
     *
     * @param scaleWidth
     */
    public void setScaleText(float scaleWidth) {
        // One decimal place, so 3.14 shows as 3.1X.
        String scale = String.format(SCALE_FORMAT, scaleWidth);
        scaleTextView.setText(scale);
    }

    /**
     * Debounce: each call drops a pending check and schedules a new one 300 ms out, so the check
     * runs only after pinch updates stop.
     */
    private void delayCheckScale() {
        if (getWeakHandler() != null) {
            if (getWeakHandler().hasMessages(MSG_CHECK_SCALE)) {
                getWeakHandler().removeMessages(MSG_CHECK_SCALE);
            }
            getWeakHandler().sendEmptyMessageDelayed(MSG_CHECK_SCALE, 300);
        }
    }

    /**
     * Stores the scale and updates the label, showing it above 1.005x when allowed. Within 0.005
     * of 1 the panel counts as fully zoomed out: zoom is cleared, the delegate is told, and the
     * parent may intercept again. On the JNI path saveScale follows the surface through this
     * method.
     */
    private void updateScale(float scale) {
        saveScale = scale;
        String scaleStr = String.format(SCALE_FORMAT, scale);
        scaleTextView.setText(scaleStr);
        if (scale - 1 > 0.005 && isShowScaleText) {
            scaleTextView.setVisibility(VISIBLE);
        }
        if (Math.abs(scale - 1) < 0.005) {
            isOpenZoom = false;
            if (delegate != null) {
                delegate.vp_openZoom(false);
                delegate.vp_onScroll(false);
            }
            restoreParentTouchIntercept();
        }
    }

    private void restoreParentTouchIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    /**
     * Pushes the matrix to the view: setTransform on a ZoomableTextureView, or on API 29+ the SDK
     * SurfaceView through a crop or setAnimationMatrix. Exactly at minScale it also clears zoom
     * state with the delegate and releases the parent. A missing SDK surface ends the call
     * quietly.
     */
    private void videoPanelRefresh() {
        if (matrix == null) {
            return;
        }
        if (Math.abs(saveScale - minScale) < 0.0001) {
            isOpenZoom = false;
            if (delegate != null) {
                delegate.vp_openZoom(false);
                delegate.vp_onScroll(false);
            }
            restoreParentTouchIntercept();
        }
        if (isAli()) {
            if (zoomableTextureView != null) {
                zoomableTextureView.setTransform(matrix);
                zoomableTextureView.invalidate();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // surfaceViewEx is looked up again here, keyed on the container id, so the cached
            // field follows the SDK's current surface.
            surfaceViewEx = TDEasySDK.getInstance().getSurfaceView(getVideoplaySuface().getId());
            if (surfaceViewEx == null) {
                return;
            }
            SurfaceView surfaceView = surfaceViewEx.getSurfaceView();

            if (surfaceView == null) {
                return;
            }
            // screenStyle == 2 时：Android 12 以下或三星 Android 12 不做矩阵变换；
            // 其余先尝试 SurfaceControl 裁剪，裁剪失败再走 setAnimationMatrix
            if (screenStyle == 2 && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || (IS_SAMSUNG && Build.VERSION.SDK_INT == Build.VERSION_CODES.S) || applySurfaceCropZoom(surfaceView))) {
                return;
            }
            // Reached for other screen styles, and for style 2 when the crop did not apply; at 1x
            // the reset matrix lands here too.
            surfaceView.setAnimationMatrix(matrix);
        }
    }

    // ===== 小窗口拖拽与吸边 =====

    private boolean onSmallWindowTouch(MotionEvent event) {
        // Down stores the start points and stops any snap. A move past the slop starts the drag,
        // blocks the parent and cancels the tap detector so no tap fires. Up after a drag snaps to
        // an edge. Without a drag, events go to the tap detector, so taps and double taps still
        // work in the small window.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isDragging = false;
                dragDownRawX = event.getRawX();
                dragDownRawY = event.getRawY();
                dragDownTransX = getTranslationX();
                dragDownTransY = getTranslationY();
                cancelSnapAnimator();
                if (mDoubleClickGesture != null) {
                    mDoubleClickGesture.onTouchEvent(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - dragDownRawX;
                float dy = event.getRawY() - dragDownRawY;
                // The slop is a straight-line distance: with a slop of 8 px, moving 6 right and 6
                // down (about 8.5 px) starts the drag.
                if (!isDragging && Math.hypot(dx, dy) >= dragTouchSlop) {
                    isDragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (smallWindowDragListener != null) {
                        smallWindowDragListener.onSmallWindowDragStart(this);
                    }
                    if (mDoubleClickGesture != null) {
                        // A copy with its action set to cancel resets the detector, and the copy
                        // is recycled because MotionEvent.obtain takes it from a pool.
                        MotionEvent cancelEvent = MotionEvent.obtain(event);
                        cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                        mDoubleClickGesture.onTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                    }
                }
                if (isDragging) {
                    float[] target = clampTranslation(dragDownTransX + dx, dragDownTransY + dy);
                    setTranslationX(target[0]);
                    setTranslationY(target[1]);
                } else if (mDoubleClickGesture != null) {
                    mDoubleClickGesture.onTouchEvent(event);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    isDragging = false;
                    snapToNearestEdge();
                    if (smallWindowDragListener != null) {
                        smallWindowDragListener.onSmallWindowDragEnd(this);
                    }
                } else if (mDoubleClickGesture != null) {
                    mDoubleClickGesture.onTouchEvent(event);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Turns a wanted translation into one that keeps at least a third of the panel inside the
     * parent on each axis. Example: parent 1080 wide, panel 300 wide laid out at left 0, so left
     * may range from -200 to 980 and rawX 1000 becomes 980. Without a parent the input is returned
     * unchanged.
     */
    private float[] clampTranslation(float rawX, float rawY) {
        float[] result = new float[]{rawX, rawY};
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return result;
        }
        int parentW = parent.getWidth();
        int parentH = parent.getHeight();
        int width = getWidth();
        int height = getHeight();
        int baseLeft = getLeft();
        int baseTop = getTop();
        float minVisibleW = width * MIN_VISIBLE_RATIO;
        float minVisibleH = height * MIN_VISIBLE_RATIO;
        float targetLeft = baseLeft + rawX;
        float targetTop = baseTop + rawY;
        targetLeft = clamp(targetLeft, -(width - minVisibleW), parentW - minVisibleW);
        targetTop = clamp(targetTop, -(height - minVisibleH), parentH - minVisibleH);
        result[0] = targetLeft - baseLeft;
        result[1] = targetTop - baseTop;
        return result;
    }

    /**
     * Picks the parent edge nearest the panel's centre; ties go left, right, top, bottom in that
     * order. The position along that edge is kept as a 0 to 1 ratio of the free travel. The panel
     * then animates flush to that edge, and the listener gets the edge and ratio.
     */
    private void snapToNearestEdge() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return;
        }
        int parentW = parent.getWidth();
        int parentH = parent.getHeight();
        int width = getWidth();
        int height = getHeight();
        int baseLeft = getLeft();
        int baseTop = getTop();
        float targetLeft = baseLeft + getTranslationX();
        float targetTop = baseTop + getTranslationY();
        float centerX = targetLeft + width / 2f;
        float centerY = targetTop + height / 2f;
        float distLeft = centerX;
        float distRight = parentW - centerX;
        float distTop = centerY;
        float distBottom = parentH - centerY;
        // Example: parent 1080x1920, panel 300x200 at (700,500), centre (850,600). The distances
        // are left 850, right 230, top 600 and bottom 1320, so it snaps right with ratio 500/1720
        // ≈ 0.29.
        float minDist = Math.min(Math.min(distLeft, distRight), Math.min(distTop, distBottom));
        int snapEdge;
        if (minDist == distLeft) {
            snapEdge = SNAP_EDGE_LEFT;
        } else if (minDist == distRight) {
            snapEdge = SNAP_EDGE_RIGHT;
        } else if (minDist == distTop) {
            snapEdge = SNAP_EDGE_TOP;
        } else {
            snapEdge = SNAP_EDGE_BOTTOM;
        }
        int maxTravelX = Math.max(parentW - width, 0);
        int maxTravelY = Math.max(parentH - height, 0);
        float offsetRatio = 0f;
        if (snapEdge == SNAP_EDGE_LEFT || snapEdge == SNAP_EDGE_RIGHT) {
            // When the panel fills the parent along that axis, the travel is 0 and the ratio stays
            // 0 instead of dividing by zero.
            if (maxTravelY != 0) {
                float clampedTop = clamp(targetTop, 0f, maxTravelY);
                offsetRatio = clampedTop / maxTravelY;
            }
        } else if (maxTravelX != 0) {
            float clampedLeft = clamp(targetLeft, 0f, maxTravelX);
            offsetRatio = clampedLeft / maxTravelX;
        }
        float[] snapResult = resolveSnapTarget(snapEdge, offsetRatio, parentW, parentH, width, height);
        float targetX = snapResult[0];
        float targetY = snapResult[1];
        // resolveSnapTarget returns parent coordinates, so the layout position is subtracted to
        // get a translation.
        animateTranslation(targetX - baseLeft, targetY - baseTop);
        if (smallWindowDragListener != null) {
            smallWindowDragListener.onSmallWindowSnapChanged(this, snapEdge, offsetRatio);
        }
    }

    /**
     * Static and dependent only on its arguments. It turns an edge and ratio into the panel's left
     * and top in the parent, treating travel as 0 when the panel is larger. Continuing the
     * example, the right edge with ratio 0.29 gives about (780, 500). Unknown edge codes behave
     * like the right edge.
     */
    static float[] resolveSnapTarget(int snapEdge, float offsetRatio,
                                     int parentW, int parentH,
                                     int width, int height) {
        int maxTravelX = Math.max(parentW - width, 0);
        int maxTravelY = Math.max(parentH - height, 0);
        float targetX;
        float targetY;
        switch (snapEdge) {
            case SNAP_EDGE_LEFT:
                targetX = 0f;
                targetY = offsetRatio * maxTravelY;
                break;
            case SNAP_EDGE_RIGHT:
                targetX = maxTravelX;
                targetY = offsetRatio * maxTravelY;
                break;
            case SNAP_EDGE_TOP:
                targetX = offsetRatio * maxTravelX;
                targetY = 0f;
                break;
            case SNAP_EDGE_BOTTOM:
                targetX = offsetRatio * maxTravelX;
                targetY = maxTravelY;
                break;
            default:
                targetX = maxTravelX;
                targetY = offsetRatio * maxTravelY;
                break;
        }
        return new float[]{targetX, targetY};
    }

    /**
     * Interpolates translation from its current value to the target over 250 ms with deceleration.
     * A new snap or a new touch down cancels the running animation, leaving the panel wherever it
     * was.
     */
    private void animateTranslation(float targetDx, float targetDy) {
        cancelSnapAnimator();
        float startX = getTranslationX();
        float startY = getTranslationY();
        snapAnimator = ValueAnimator.ofFloat(0f, 1f);
        snapAnimator.setDuration(SNAP_ANIM_DURATION);
        snapAnimator.setInterpolator(new DecelerateInterpolator());
        snapAnimator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            setTranslationX(startX + (targetDx - startX) * fraction);
            setTranslationY(startY + (targetDy - startY) * fraction);
        });
        snapAnimator.start();
    }

    private void cancelSnapAnimator() {
        if (snapAnimator != null && snapAnimator.isRunning()) {
            snapAnimator.cancel();
        }
        snapAnimator = null;
    }

    /**
     * Checks the lower bound first; both callers pass min ≤ max, since clampTranslation's span is
     * parent size plus a third of the panel and the snap bounds start at 0.
     */
    private static float clamp(float value, float min, float max) {
        if (value < min) {
            return min;
        }
        return Math.min(value, max);
    }

    /**
     * 功能: 获取 surface View
     */
    public SurfaceView getSurfaceView() {
        // Looks up the SDK surface for this panel's container id; ZoomableTextureView panels
        // return null.
        if (!isAli()) {
            SurfaceViewEx surfaceViewExTemp = TDEasySDK.getInstance().getSurfaceView(getVideoplaySuface().getId());
            if (surfaceViewExTemp == null) {
                return null;
            }
            return surfaceViewExTemp.getSurfaceView();
        }
        return null;
    }

    // ==================== SurfaceControl Crop 放大方案 ====================

    // 上次记录的 SurfaceView 位置 [left, top]（窗口坐标系），用于检测滚动
    private int mLastCropLocX = Integer.MIN_VALUE;
    private int mLastCropLocY = Integer.MIN_VALUE;
    /**
     * Non-null only while registered, so ensureZoomScrollListener adds at most one listener.
     */
    private ViewTreeObserver.OnPreDrawListener mZoomFollowListener;

    /**
     * 通过 SurfaceControl Crop 实现用户主动缩放放大
     * <p>
     * 返回 true 表示已通过裁剪完成缩放，调用方不应再走 setAnimationMatrix fallback。
     * 返回 false 表示未裁剪（包括未放大时恢复全画面的情况），调用方走 setAnimationMatrix fallback。
     *
     * @param surfaceView
     * @return
     */
    private boolean applySurfaceCropZoom(SurfaceView surfaceView) {
        // At or below 1.001x the crop resets to the full frame and false is returned, so
        // videoPanelRefresh also applies the reset matrix. Above that, a successful crop starts
        // the pre-draw watcher, which reapplies the crop when the panel moves in its window.
        matrix.getValues(martixValues);
        float scale = martixValues[Matrix.MSCALE_X];

        // 原始画面：取消滚动监听，恢复全画面
        if (scale <= 1.001f) {
            removeZoomScrollListener();
            resetSurfaceCropToFull(surfaceView);
            return false;
        }

        boolean cropApplied = applySurfaceCropInternal(surfaceView, true);
        if (cropApplied) {
            ensureZoomScrollListener();
        }
        return cropApplied;
    }

    private boolean applySurfaceCropInternal(SurfaceView surfaceView) {
        return applySurfaceCropInternal(surfaceView, false);
    }

    /**
     * 按当前缩放矩阵计算可见区域，通过 SurfaceControl 的 setGeometry 裁剪并铺满 SurfaceView 所在区域。
     *
     * @param surfaceView 目标 SurfaceView
     * @param immediate   true 立即提交，false 随下一帧绘制提交
     * @return true 表示成功应用
     */
    private boolean applySurfaceCropInternal(SurfaceView surfaceView, boolean immediate) {
        // Derives the source crop from the matrix: the visible part is the view size divided by
        // scale, placed where the translation points. Example: an 800x450 view at 2x with
        // translation (-400,-225) gives a 400x225 window centred at (400,225). That makes src
        // (200,113)-(600,338), stretched over the view's window rect. Requires API 31; any failure
        // logs and returns false.
        if (surfaceView == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return false;
        }
        try {
            SurfaceControl surfaceControl = surfaceView.getSurfaceControl();
            if (surfaceControl == null || !surfaceControl.isValid()) {
                return false;
            }
            int svWidth = surfaceView.getWidth();
            int svHeight = surfaceView.getHeight();
            if (svWidth <= 0 || svHeight <= 0) {
                return false;
            }

            AttachedSurfaceControl attachedSurfaceControl = getRootSurfaceControl();
            if (attachedSurfaceControl == null) {
                return false;
            }

            matrix.getValues(martixValues);
            float scale = martixValues[Matrix.MSCALE_X];
            float transX = martixValues[Matrix.MTRANS_X];
            float transY = martixValues[Matrix.MTRANS_Y];

            // A scale below 1 is treated as 1, so the crop never exceeds the frame.
            float safeScale = scale < 1f ? 1f : scale;

            // 可见区域在画面坐标系中的大小
            float sw = svWidth / safeScale;
            float sh = svHeight / safeScale;
            float halfW = sw / 2f;
            float halfH = sh / 2f;

            // 可见区域中心在画面坐标系中的位置
            float pxC = -transX / safeScale + halfW;
            float pyC = -transY / safeScale + halfH;

            // 钳制中心，使裁剪区域不超出画面
            if (sw <= svWidth) {
                // With safeScale at least 1 these clamps always run; they keep the crop inside the
                // frame even if translation drifted, so a centre of 50 with halfW 200 becomes 200.
                pxC = Math.max(halfW, Math.min(svWidth - halfW, pxC));
            }
            if (sh <= svHeight) {
                pyC = Math.max(halfH, Math.min(svHeight - halfH, pyC));
            }

            Rect srcRect = new Rect(
                    Math.round(pxC - halfW), Math.round(pyC - halfH),
                    Math.round(pxC + halfW), Math.round(pyC + halfH)
            );

            // dstRect：SurfaceView 在窗口中的区域
            int[] loc = new int[2];
            // The destination uses the view's window location, which is also the location compared
            // later for scroll detection.
            surfaceView.getLocationInWindow(loc);
            Rect dstRect = new Rect(loc[0], loc[1], loc[0] + svWidth, loc[1] + svHeight);

            SurfaceControl.Transaction transaction = new SurfaceControl.Transaction();
            transaction.setGeometry(surfaceControl, srcRect, dstRect, 0);

            // A pinch applies the crop at once. Reapplies from the pre-draw listener go through
            // applyTransactionOnDraw, so the crop lands with the frame that shows the moved view.
            if (immediate) {
                transaction.apply();
            } else {
                attachedSurfaceControl.applyTransactionOnDraw(transaction);
            }

            // 记录当前位置用于滚动检测
            mLastCropLocX = loc[0];
            mLastCropLocY = loc[1];

            return true;
        } catch (Throwable e) {
            BCLLog.e("applySurfaceCropZoom", "panel[" + index + "] failed: " + e);
            return false;
        }
    }

    /**
     * 将 Crop 恢复为全画面（缩放 <= 1x 时调用）
     *
     * @param surfaceView 目标 SurfaceView
     */
    private void resetSurfaceCropToFull(SurfaceView surfaceView) {
        // Source becomes the whole view-sized rect and destination the view's window rect, applied
        // with the next draw; skipped quietly below API 31, without a valid surface control, or at
        // zero size.
        if (surfaceView == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return;
        }
        try {
            SurfaceControl surfaceControl = surfaceView.getSurfaceControl();
            if (surfaceControl == null || !surfaceControl.isValid()) {
                return;
            }
            int svWidth = surfaceView.getWidth();
            int svHeight = surfaceView.getHeight();
            if (svWidth <= 0 || svHeight <= 0) {
                return;
            }
            AttachedSurfaceControl attachedSurfaceControl = getRootSurfaceControl();
            if (attachedSurfaceControl == null) {
                return;
            }

            int[] loc = new int[2];
            surfaceView.getLocationInWindow(loc);
            Rect fullRect = new Rect(0, 0, svWidth, svHeight);
            Rect windowRect = new Rect(loc[0], loc[1], loc[0] + svWidth, loc[1] + svHeight);
            SurfaceControl.Transaction transaction = new SurfaceControl.Transaction();
            transaction.setGeometry(surfaceControl, fullRect, windowRect, 0);
            attachedSurfaceControl.applyTransactionOnDraw(transaction);
        } catch (Throwable e) {
            BCLLog.e("resetSurfaceCropToFull", "panel[" + index + "] failed: " + e);
        }
    }

    /**
     * 确保注册了 PreDrawListener 以检测 SurfaceView 滚动
     */
    private void ensureZoomScrollListener() {
        // The pre-draw listener runs before each frame of this view tree. It reapplies the crop
        // only when screenStyle is 2, zoom is above 1.001x and the SurfaceView's window position
        // changed since the last crop. It always returns true so drawing proceeds.
        if (mZoomFollowListener != null) {
            return;
        }
        mZoomFollowListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (screenStyle != 2) {
                    return true;
                }
                matrix.getValues(martixValues);
                float scale = martixValues[Matrix.MSCALE_X];
                if (scale <= 1.001f) {
                    return true;
                }
                SurfaceView sv = getSurfaceView();
                if (sv == null) {
                    return true;
                }
                int[] loc = new int[2];
                sv.getLocationInWindow(loc);
                if (loc[0] != mLastCropLocX || loc[1] != mLastCropLocY) {
                    applySurfaceCropInternal(sv);
                }
                return true;
            }
        };
        ViewTreeObserver vto = getViewTreeObserver();
        if (vto != null && vto.isAlive()) {
            vto.addOnPreDrawListener(mZoomFollowListener);
        }
    }

    /**
     * 移除滚动检测监听
     */
    private void removeZoomScrollListener() {
        // Resetting the stored location to MIN_VALUE makes the next crop's position count as
        // changed.
        mLastCropLocX = Integer.MIN_VALUE;
        mLastCropLocY = Integer.MIN_VALUE;
        if (mZoomFollowListener == null) {
            return;
        }
        ViewTreeObserver vto = getViewTreeObserver();
        if (vto != null && vto.isAlive()) {
            vto.removeOnPreDrawListener(mZoomFollowListener);
        }
        mZoomFollowListener = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters the pre-draw listener so a detached panel is no longer called back by its
        // old view tree.
        super.onDetachedFromWindow();
        removeZoomScrollListener();
    }

    // ==================== End SurfaceControl Crop ====================

    private void zoomOut(boolean animate) {
        // The animated form steps back to minScale over 20 handler ticks. The immediate form
        // resets the matrix, overhang, anchor, step counter and zoom flags, tells the delegate and
        // applies the reset in one call.
        if (animate) {
            smoothScaleToTarget(20, 0, minScale, getPivotX(), getPivotY());
        } else {
            mode = NONE;
            saveScale = minScale;

            right = bottom = 0;
            last.x = 0;
            last.y = 0;
            matrix.reset();
            zoomFlag = 0;
            isOpenZoom = false;
            if (delegate != null) {
                delegate.vp_openZoom(false);
                delegate.vp_onScroll(false);
            }
            restoreParentTouchIntercept();
            videoPanelRefresh();
        }
    }

    /**
     * Toggles zoom: a zoomed panel animates to 1x and an unzoomed one to maxScale, both using the
     * tap point as focus.
     */
    private void zoomInOrOut(MotionEvent event) {
        if (saveScale > minScale) {
            smoothScaleToTarget(20, 0, minScale, event.getX(), event.getY());
        } else {
            smoothScaleToTarget(20, 0, maxScale, event.getX(), event.getY());
        }
    }

    /**
     * Each handler tick closes 1/scaleTimes of the remaining gap: 20 ticks from 8x to 1x first go
     * to 8 + (1-8)/20 = 7.65x, and the last tick lands exactly on the target. Each tick scales
     * about the focal point, runs handleMove with that point and refreshes. The final call clears
     * zoom flags and resets the matrix when the target is minScale.
     */
    private void smoothScaleToTarget(final int scaleTimes, final long delayTime, final float target, final float focalX, final float focalY) {
        mode = ZOOM;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scaleTimes == 0) {
                    mode = NONE;
                    isOpenZoom = false;
                    if (delegate != null) {
                        delegate.vp_openZoom(false);
                        delegate.vp_onScroll(false);
                    }
                    if (target == minScale) {
                        matrix.reset();
                        videoPanelRefresh();
                    }

                } else {
                    matrix.getValues(martixValues);
                    float thisScale = saveScale;
                    float startScale = thisScale + (target - saveScale) / scaleTimes;
                    float currentTime = (startScale / thisScale);
                    handleScale(currentTime, focalX, focalY);
                    handleMove(focalX, focalY);
                    videoPanelRefresh();
                    smoothScaleToTarget(scaleTimes - 1, delayTime, target, focalX, focalY);
                }
            }
        }, delayTime);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] drawableStates = super.onCreateDrawableState(extraSpace);
        return drawableStates;
    }

    /**
     * Multiplies saveScale by the factor, clamping to [minScale,maxScale] and shrinking the factor
     * to match: at 6x a factor of 1.5 would reach 9x, so it becomes 8/6 ≈ 1.33. Overhang is taken
     * from the texture or SDK surface size. Then the matrix scales about the pivot, and on a
     * shrink the translation is pulled back toward the overhang limits. Every call marks zoom as
     * open.
     */
    private void handleScale(float detectorScale, float pivotX, float pivotY) {
        float origScale = saveScale;
        saveScale *= detectorScale;
        if (saveScale > maxScale) {
            saveScale = maxScale;
            detectorScale = maxScale / origScale;
        } else if (saveScale < minScale) {
            saveScale = minScale;
            detectorScale = minScale / origScale;
        }
        int width = getWidth(), height = getHeight();
        if (isAli() && zoomableTextureView != null) {
            width = zoomableTextureView.getWidth();
            height = zoomableTextureView.getHeight();
        } else {
            surfaceViewEx = TDEasySDK.getInstance().getSurfaceView(getVideoplaySuface().getId());
            if (surfaceViewEx != null && surfaceViewEx.getSurfaceView() != null) {
                width = surfaceViewEx.getSurfaceView().getWidth();
                height = surfaceViewEx.getSurfaceView().getHeight();
            }
        }
        // A 400x225 surface at 2x gives right 400 and bottom 225.
        right = width * saveScale - width;
        bottom = height * saveScale - height;
        if (getWinWidth() < 0 && height < 0) {
            matrix.postScale(detectorScale, detectorScale, pivotX, pivotY);
            matrix.getValues(martixValues);
            float transX = martixValues[Matrix.MTRANS_X];
            float transY = martixValues[Matrix.MTRANS_Y];
            if (detectorScale < 1) {
                if (transX < -right) {
                    matrix.postTranslate(-(transX + right), 0);
                } else if (transX > 0) {
                    matrix.postTranslate(-transX, 0);
                }
                if (transY < -bottom) {
                    matrix.postTranslate(0, -(transY + bottom));
                } else if (transY > 0) {
                    matrix.postTranslate(0, -transY);
                }
            }
        } else {
            matrix.postScale(detectorScale, detectorScale, pivotX, pivotY);
            if (detectorScale < 1) {
                matrix.getValues(martixValues);
                float transX = martixValues[Matrix.MTRANS_X];
                float transY = martixValues[Matrix.MTRANS_Y];
                if (getWidth() > 0) {
                    if (transY < -bottom) {
                        matrix.postTranslate(0, -(transY + bottom));
                    } else if (transY > 0) {
                        matrix.postTranslate(0, -transY);
                    }
                } else {
                    if (transX < -right) {
                        matrix.postTranslate(-(transX + right), 0);
                    } else if (transX > 0) {
                        matrix.postTranslate(-transX, 0);
                    }
                }
            }
        }
        isOpenZoom = true;
    }

    /**
     * Decodes the first readable thumbnail on the calling thread. Bounds are read first, then the
     * sample size doubles while half the image still reaches the target width (view width, at
     * least 640). A 2560 px image against 640 gives 4, that is 640 px wide, while 1200 px stays at
     * 1. Returns true only when a bitmap was set.
     */
    private boolean decodeThumbnailSync(ArrayList<String> paths) {
        if (paths == null || ivImageBg == null) {
            return false;
        }
        for (int i = 0; i < paths.size(); i++) {
            String thumbnailPath = paths.get(i);
            if (TextUtils.isEmpty(thumbnailPath) || !new File(thumbnailPath).exists()) {
                continue;
            }
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(thumbnailPath, opts);
                if (opts.outWidth <= 0) {
                    continue;
                }
                int targetWidth = Math.max(ivImageBg.getWidth(), 640);
                int sampleSize = 1;
                while (opts.outWidth / (sampleSize * 2) >= targetWidth) {
                    sampleSize *= 2;
                }
                BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
                decodeOpts.inSampleSize = sampleSize;
                Bitmap bitmap = BitmapFactory.decodeFile(thumbnailPath, decodeOpts);
                if (bitmap != null) {
                    ivImageBg.setImageBitmap(bitmap);
                    return true;
                }
            } catch (Throwable t) {
                BCLLog.e("decodeThumbnailSync failed, path=" + thumbnailPath + ", " + t);
            }
        }
        return false;
    }

    /**
     * Element-wise comparison with the list saved by setVideoPlaySurfaceBg; the argument must be
     * non-null.
     */
    private boolean isSameThumbnailPaths(ArrayList<String> paths) {
        if (mCurrentThumbnailPaths == null || mCurrentThumbnailPaths.size() != paths.size()) {
            return false;
        }
        for (int i = 0; i < paths.size(); i++) {
            if (!TextUtils.equals(mCurrentThumbnailPaths.get(i), paths.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * True if any non-empty path names an existing file; null or empty lists give false.
     */
    private boolean checkThumbnailExist(ArrayList<String> paths) {
        if (paths == null || paths.isEmpty()) {
            return false;
        }
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public boolean isShowThumbnail() {
        return isShowThumbnail;
    }

    /**
     * Copy of the last list passed to setVideoPlaySurfaceBg, used to skip reloading the same
     * thumbnails; cleared when the loadThumbnail chain passes its last path.
     */
    private ArrayList<String> mCurrentThumbnailPaths;

    /**
     * Loads one path through GlideUtils, and its completion callback moves on to the next index,
     * so paths are tried strictly one after another.
     */
    private void loadThumbnail(ArrayList<String> thumbnailPaths, int index) {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (thumbnailPaths == null || thumbnailPaths.isEmpty() || index >= thumbnailPaths.size()) {
            return;
        }
        final int loadIndex = index;
        GlideUtils.loadImageInstant(mContext, thumbnailPaths.get(index), ivImageBg, true, () -> {
            int nextIndex = loadIndex + 1;
            if (nextIndex < thumbnailPaths.size()) {
                loadThumbnail(thumbnailPaths, nextIndex);
            } else {
                mCurrentThumbnailPaths = null;
            }
        });
    }

    /**
     * A null or empty list hides the thumbnail, and a list already on screen is left alone. If an
     * image is already shown, a synchronous decode replaces it in this call. Otherwise, or if
     * decoding fails, the view is shown and paths load in order through loadThumbnail.
     */
    public void setVideoPlaySurfaceBg(ArrayList<String> thumbnailPaths) {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (thumbnailPaths == null || thumbnailPaths.isEmpty()) {
            isShowThumbnail = false;
            mCurrentThumbnailPaths = null;
            ivImageBg.setVisibility(View.GONE);
            return;
        }

        if (isSameThumbnailPaths(thumbnailPaths) && ivImageBg.getVisibility() == View.VISIBLE
                && ivImageBg.getDrawable() != null) {
            return;
        }

        mCurrentThumbnailPaths = new ArrayList<>(thumbnailPaths);

        if (ivImageBg.getDrawable() != null && decodeThumbnailSync(thumbnailPaths)) {
            isShowThumbnail = checkThumbnailExist(thumbnailPaths);
            ivImageBg.setVisibility(VISIBLE);
            return;
        }

        ivImageBg.setVisibility(VISIBLE);
        isShowThumbnail = checkThumbnailExist(thumbnailPaths);
        loadThumbnail(thumbnailPaths, 0);
    }

    private int mVideoMode = -1;
    private boolean isTouchDownReceived = false;
    /**
     * Resizes texts, buttons and icons for layout modes 1 to 4, and returns early when the mode is
     * unchanged. For other values, the text, button and logo sizes come back as zeros. The block,
     * unshield, VIP and record sizes fall back to their one-panel values.
     */
    public void setVideoMode(int screenNum) {
        if (mVideoMode == screenNum) {
            return;
        }
        mVideoMode = screenNum;
        int[] textAndBtnSizeWithMode = getTextAndBtnSizeWithMode(screenNum);
        if (textAndBtnSizeWithMode.length != 3) {
            return;
        }
        int textSize = textAndBtnSizeWithMode[0];
        int btnWidth = textAndBtnSizeWithMode[1];
        int btnHeight = textAndBtnSizeWithMode[2];
        videoplayChanlCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        videoplayChanlName.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // The state text uses DIP where the others use SP, so it does not follow the user's font
        // scale.
        videoplayChanlState.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        videoplayChanlRetryState.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        videoplayLockState.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        tvVideoBlock.setTextSize(TypedValue.COMPLEX_UNIT_SP, getVideoBlockTextSize(screenNum));
        tvDeviceUnshield.setTextSize(TypedValue.COMPLEX_UNIT_SP, getDeviceUnshieldTextSize(screenNum));

        setViewWithHeight(videoplayChanlVIPImg, getVideoVipSignSize(screenNum), getVideoVipSignSize(screenNum));

        setViewWithHeight(videoplayChanlRetryBtn, btnWidth, btnHeight);
        setViewWithHeight(progressBar, btnWidth, btnHeight);

        int[] videoLogoWithMode = getVideoLogoWithMode(screenNum);
        if (videoLogoWithMode.length == 2) {
            int width = videoLogoWithMode[0];
            int height = videoLogoWithMode[1];
            setViewWithHeight(videoplayChanlLogo, width, height);
        }

        int[] videoRecordWithMode = getVideoRecordWithMode(screenNum);
        if (videoRecordWithMode != null && videoRecordWithMode.length == 1) {
            int size = videoRecordWithMode[0];
            setViewWithHeight(videoplayChanlRecordImg, size, size);
        }
    }

    /**
     * Returns {text size in sp, button width px, button height px}; mode 2 gives 9 sp and 21 dp
     * converted to pixels.
     */
    private int[] getTextAndBtnSizeWithMode(int screenNum) {
        int[] result = new int[3];
        if (screenNum == 0x01) {
            result[0] = 11;
            result[1] = SizeUtils.dp2px(26);
            result[2] = SizeUtils.dp2px(26);
        } else if (screenNum == 0x02) {
            result[0] = 9;
            result[1] = SizeUtils.dp2px(21);
            result[2] = SizeUtils.dp2px(21);
        } else if (screenNum == 0x03) {
            result[0] = 8;
            result[1] = SizeUtils.dp2px(19);
            result[2] = SizeUtils.dp2px(19);
        } else if (screenNum == 0x04) {
            result[0] = 6;
            result[1] = SizeUtils.dp2px(16f);
            result[2] = SizeUtils.dp2px(16f);
        }
        return result;
    }

    /**
     * Returns {width px, height px}; isTdSoft panels get a wider logo at the same height, for
     * example 52 dp instead of 42 dp in mode 1.
     */
    private int[] getVideoLogoWithMode(int screenNum) {
        int[] result = new int[2];
        if (screenNum == 0x01) {
            int logoWidth = SizeUtils.dp2px(42);
            result[0] = isTdSoft ? SizeUtils.dp2px(52) : logoWidth;
            result[1] = SizeUtils.dp2px(12);
        } else if (screenNum == 0x02) {
            int logoWidth = SizeUtils.dp2px(35);
            result[0] = isTdSoft ? SizeUtils.dp2px(43) : logoWidth;
            result[1] = SizeUtils.dp2px(10);
        } else if (screenNum == 0x03) {
            int logoWidth = SizeUtils.dp2px(28);
            result[0] = isTdSoft ? SizeUtils.dp2px(34) : logoWidth;
            result[1] = SizeUtils.dp2px(8);
        } else if (screenNum == 0x04) {
            int logoWidth = SizeUtils.dp2px(21);
            result[0] = isTdSoft ? SizeUtils.dp2px(26) : logoWidth;
            result[1] = SizeUtils.dp2px(6);
        }
        return result;
    }

    private int getVideoVipSignSize(int screenNum) {
        if (screenNum == 0x01) {
            return SizeUtils.dp2px(15);
        } else if (screenNum == 0x02) {
            return SizeUtils.dp2px(11);
        } else if (screenNum == 0x03) {
            return SizeUtils.dp2px(10);
        } else if (screenNum == 0x04) {
            return SizeUtils.dp2px(7f);
        }
        return SizeUtils.dp2px(15);
    }

    /**
     * Writes into the view's existing LayoutParams, so the view must already have params from its
     * parent.
     */
    public void setViewWithHeight(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * A negative coordinate hides that axis indicator and stops its blink; otherwise the indicator
     * is shown and moved. An indicator that was hidden jumps to its spot without animation, and
     * one already visible animates there.
     */
    public void resetDevicePosition(int xPosition, int yPosition, int devicePtz) {
        boolean isAnimator = true;
        if (xPosition < 0) {
            stopAnimator(true);
            hideDevicePosition(true);
        } else {
            if (flPositionX.getVisibility() == View.GONE) {
                flPositionX.setVisibility(VISIBLE);
                isAnimator = false;
            }
            setPositionX(xPosition, isAnimator, devicePtz);
        }

        isAnimator = true;
        if (yPosition < 0) {
            stopAnimator(false);
            hideDevicePosition(false);
        } else {
            if (flPositionY.getVisibility() == View.GONE) {
                flPositionY.setVisibility(VISIBLE);
                isAnimator = false;
            }
            setPositionY(yPosition, isAnimator, devicePtz);
        }
    }

    /**
     * Last clamped positions from 0 to 100; a warning needs the device to be at an end on two
     * updates in a row.
     */
    private float lastPositionX, lastPositionY;

    /**
     * Restores full opacity and the normal background after a warning blink.
     */
    private void resetDevicePositionPointView(View point) {
        if (point == null) {
            BCLLog.e("resetDevicePositionPointView:point == null");
            return;
        }
        point.setAlpha(1);
        point.setBackgroundResource(R.drawable.cw_bg_device_position_v);
    }

    private void hideDevicePosition(boolean isX) {
        if (isX) {
            flPositionX.setVisibility(GONE);
        } else {
            flPositionY.setVisibility(GONE);
        }
    }

    /**
     * Cancelling leaves alpha where the blink stopped; resetDevicePositionPointView restores it to
     * 1 when the next normal position arrives.
     */
    private void stopAnimator(boolean isX) {
        if (isX) {
            if (positionXWarnAnimator != null) {
                positionXWarnAnimator.cancel();
                positionXWarnAnimator = null;
                vPointX.clearAnimation();
            }
        } else {
            if (positionYWarnAnimator != null) {
                positionYWarnAnimator.cancel();
                positionYWarnAnimator = null;
                vPointY.clearAnimation();
            }
        }
    }

    /**
     * Maps 0 to 100 onto 0 to 80 dp, so 50 becomes 40 dp. It blinks when the value is 0 twice
     * running with devicePtz 101, 102, 105, 107 or 109. It also blinks at 99 or 100 twice running
     * with 101, 102, 106, 108 or 109. Otherwise the dot moves, animated over 500 ms when allowed.
     */
    private void setPositionY(int yPosition, boolean isAnimator, int devicePtz) {
        yPosition = Math.min(yPosition, 100);
        stopAnimator(false);
        float y = SizeUtils.dp2px((int) (yPosition * 80 / 100f));
        if (yPosition == 0 && lastPositionY == 0 && (devicePtz == 101 || devicePtz == 102 ||
                devicePtz == 105 || devicePtz == 107
                || devicePtz == 109)) {  // 已在最高点，继续向该方向转动时告警
            warnDevicePosition(false);
        } else if (yPosition != 100 && yPosition != 99) {
            resetDevicePositionPointView(vPointY);
            vPointY.animate().y(y).setDuration(isAnimator ? 500 : 0).start();
        } else if (lastPositionY == 100 || lastPositionY == 99) {
            if (devicePtz == 102 || devicePtz == 101 || devicePtz == 106 ||
                    devicePtz == 108 || devicePtz == 109) {  // 已在最低点，继续向该方向转动时告警
                warnDevicePosition(false);
            } else {
                resetDevicePositionPointView(vPointY);
                vPointY.animate().y(y).setDuration(isAnimator ? 500 : 0).start();
            }
        } else {
            resetDevicePositionPointView(vPointY);
            vPointY.animate().y(y).setDuration(isAnimator ? 500 : 0).start();
        }
        lastPositionY = yPosition;
    }

    /**
     * Alpha blink 0.2 to 1 to 0.2 over 300 ms, repeated 10 more times, about 3.3 s in all.
     */
    ObjectAnimator getPositionWarnAnimator(View point) {
        if (point == null) {
            BCLLog.e("getPositionWarnAnimator:view == null");
            return null;
        }
        ObjectAnimator positionWarnAnimator = ObjectAnimator.ofFloat(point, "alpha", 0.2f, 1.0f, 0.2f);
        positionWarnAnimator.setDuration(300);
        positionWarnAnimator.setRepeatCount(10);
        return positionWarnAnimator;
    }

    /**
     * Same scheme as setPositionY on the horizontal bar with a 400 ms animation. The warning codes
     * are 103, 104, 105, 106 and 109 at 0, and 103, 104 and 109 at 99 or 100.
     */
    private void setPositionX(int xPosition, boolean isAnimator, int devicePtz) {
        xPosition = Math.min(xPosition, 100);
        stopAnimator(true);
        float x = SizeUtils.dp2px((int) (xPosition * 80 / 100f));
        if (xPosition == 0 && lastPositionX == 0 && (devicePtz == 103 || devicePtz == 104
                || devicePtz == 106 || devicePtz == 105
                || devicePtz == 109)) {// 已在最左边，继续向该方向转动时告警
            warnDevicePosition(true);
        } else if (xPosition != 100 && xPosition != 99) {
            resetDevicePositionPointView(vPointX);
            vPointX.animate().x(x).setDuration(isAnimator ? 400 : 0).start();
        } else if (lastPositionX == 100 || lastPositionX == 99) {
            if (devicePtz == 104 || devicePtz == 103 || devicePtz == 109) {// 已在最右边，继续向该方向转动时告警
                warnDevicePosition(true);
            } else {
                resetDevicePositionPointView(vPointX);
                vPointX.animate().x(x).setDuration(isAnimator ? 400 : 0).start();
            }
        } else {
            resetDevicePositionPointView(vPointX);
            vPointX.animate().x(x).setDuration(isAnimator ? 400 : 0).start();
        }
        lastPositionX = xPosition;
    }

    /**
     * Switches the dot to the warning background and starts the blink, reusing an existing
     * animator.
     */
    private void warnDevicePosition(boolean isX) {
        if (isX) {
            vPointX.setBackgroundResource(R.drawable.cw_bg_device_position_warn);
            if (positionXWarnAnimator == null) {
                positionXWarnAnimator = getPositionWarnAnimator(vPointX);
            }
            if (positionXWarnAnimator != null) {
                positionXWarnAnimator.start();
            }
        } else {
            vPointY.setBackgroundResource(R.drawable.cw_bg_device_position_warn);
            if (positionYWarnAnimator == null) {
                positionYWarnAnimator = getPositionWarnAnimator(vPointY);
            }
            if (positionYWarnAnimator != null) {
                positionYWarnAnimator.start();
            }
        }
    }

    /**
     * 功能: 云视频角标是否显示
     */
    private boolean getIsAppSupportVideoVip() {
        // Combines the app capability check with a locally stored switch that reads as visible
        // when never stored.
        if (mContext == null) {
            return false;
        }
        TDLocalSandboxManage videoVipSandboxManage = TDLocalSandboxManage.getInstance("VideoVipServiceVisible");
        boolean isVisible = videoVipSandboxManage.getBoolean("VideoVipServiceVisible", true);
        return VideoVipUtils.isAppSupportVideoVip(mContext) && isVisible;
    }

    /**
     * 功能: 云视频 logo角标显隐
     */
    public void setVideoPlayChanlSignVisible(boolean show) {
        // The VIP badge needs a context, a logged-in user, app support and show set. If screenNum
        // is within the user's VIP window count, every panel shows it; otherwise only panels with
        // a lower index do. With count 4 and screenNum 9, indexes 0 to 3 show it.
        if (mContext == null) {
            videoplayChanlVIPImg.setVisibility(GONE);
            return;
        }
        User user = LoginUtils.getUserInfo(mContext);
        if (user == null) {
            videoplayChanlVIPImg.setVisibility(GONE);
            return;
        }
        if (!getIsAppSupportVideoVip()) {
            videoplayChanlVIPImg.setVisibility(GONE);
            return;
        }
        int videoVipWindowCount = user.getVideoVipWindowCount();
        if (show) {
            if (screenNum <= videoVipWindowCount) {
                videoplayChanlVIPImg.setVisibility(View.VISIBLE);
            } else {
                if (index <= videoVipWindowCount - 1) {
                    videoplayChanlVIPImg.setVisibility(View.VISIBLE);
                } else {
                    videoplayChanlVIPImg.setVisibility(View.GONE);
                }
            }
        } else {
            videoplayChanlVIPImg.setVisibility(View.GONE);
        }
    }

    /**
     * 功能: 设置通道名字
     */
    public void setVideoplayChanlName(String channelname, String devId) {
        // Chooses logo, channel name or neither. Watermark support (the delegate returns 1) hides
        // both. With the switching option, caption status -1 or 2 shows the logo and 1 shows the
        // name; any other value hides both. Without the option, the logo hides and the delegate
        // decides the name. No delegate only refreshes a visible name.
        if (videoplayChanlName.getVisibility() == VISIBLE) {
            videoplayChanlName.setText(channelname);
        }
        if (delegate == null) {
            return;
        }

        int supportWaterMark = delegate.getDeviceSupportWaterMark(videoplaySuface, devId);
        //支持水印就不显示通道名和LOGO
        if (supportWaterMark == 1) {
            videoplayChanlLogo.setVisibility(View.GONE);
            videoplayChanlName.setVisibility(GONE);
        } else {
            boolean supportChannelAndLogoChannge = AppConfigUtil.isSupportChannelAndLogoChannge(mContext);
            if (supportChannelAndLogoChannge) {
                int waterMarkOrChannelCaptionStatus = delegate.getWaterMarkOrChannelCaptionStatus(videoplaySuface, devId);
                if (waterMarkOrChannelCaptionStatus == -1 || waterMarkOrChannelCaptionStatus == 2) {
                    //显示LOGO
                    videoplayChanlLogo.setVisibility(VISIBLE);
                    videoplayChanlName.setVisibility(GONE);
                    if (AppMacro.getIdentifySoftType() == SoftTypeDranonix) {
                        videoplayChanlLogo.setImageResource(R.drawable.cw_panel_logo_cn);
                    } else {
                        videoplayChanlLogo.setImageResource(R.drawable.cw_panel_logo_en);
                    }
                } else if (waterMarkOrChannelCaptionStatus == 1) {
                    //显示通道名
                    videoplayChanlLogo.setVisibility(GONE);
                    videoplayChanlName.setVisibility(VISIBLE);
                    videoplayChanlName.setText(channelname);
                } else {
                    //不显示LOGO也不显示通道名
                    videoplayChanlLogo.setVisibility(View.GONE);
                    videoplayChanlName.setVisibility(GONE);
                }
            } else {
                //隐藏LOGO，通道名按配置显示
                videoplayChanlLogo.setVisibility(View.GONE);
                if (delegate == null) {
                    return;
                }
                boolean isTdNameVisible = delegate.getChannelNameVisible(videoplaySuface, devId);
                videoplayChanlName.setVisibility(isTdNameVisible ? VISIBLE : GONE);
                if (isTdNameVisible) {
                    videoplayChanlName.setText(channelname);
                }
            }
        }
    }

    public void setVideoplayLogo(boolean isShow) {
        videoplayChanlLogo.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * Reads a locally stored flag that is true when never stored.
     */
    private boolean getChannelNameVisible() {
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance(KEY_CHANNEL_NAME_VISIBLE);
        return sandboxManage.getBoolean(KEY_CHANNEL_NAME_VISIBLE, true);
    }

    /**
     * Dispatches by layout id; the retry layout and its button both request a retry, and the
     * switch and close views pass the surface container rather than the panel.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.videoplay_chanl_retry_lin || id == R.id.videoplay_chanl_retry) {
            if (delegate != null) {
                delegate.vp_onClickRetrBtn(this);
            }
        } else if (id == R.id.videoplay_chanl_lock_lin) {
            if (delegate != null) {
                delegate.vp_onClickDecrypBtn(this);
            }
        } else if (id == R.id.cl_device_unshield) {
            if (delegate != null) {
                delegate.vp_onClickDeviceUnshield(videoplaySuface);
            }
        } else if (id == R.id.cl_switch) {
            // 切换云视频
            if (delegate != null) {
                delegate.vp_onClickSwitchSD(videoplaySuface);
            }
        } else if (id == R.id.iv_switch_close) {
            // 关闭 sd 卡切换云视频
            if (delegate != null) {
                delegate.vp_onClickSwitchSDClose(videoplaySuface);
            }
        }
    }

    /**
     * Uses surfaceViewEx from an earlier lookup. With an OpenGL player, the player is told the
     * window changed; without one, the SurfaceView is toggled to GONE and back to VISIBLE.
     */
    public void refreshSurfaceView() {
        if (surfaceViewEx == null) {
            BCLLog.e("refreshSurfaceView error  surfaceViewEx == null");
            return;
        }
        SurfaceView surfaceView = surfaceViewEx.getSurfaceView();
        if (surfaceView == null) {
            BCLLog.e("refreshSurfaceView error  surfaceView == null");
            return;
        }
        SW_VideoPlayerByOpenGL player = surfaceViewEx.getSw_videoPlayerByOpenGL();
        if (player == null) {
            BCLLog.e("refreshSurfaceView error  player == null");
            surfaceView.setVisibility(GONE);
            surfaceView.setVisibility(VISIBLE);
        } else {
            player.setPlayerWindowsChanged(surfaceView.getId());
        }
    }

    /**
     * Quick levels always update. Slider levels and range update only when the picker is not in
     * slider mode, so an open slider keeps its scale.
     */
    public void setQuickZoomLevelAndSliderLevel(float[] quickLevels, float[] sliderLevels, float minZoom, float maxZoom, int minTick, int maxTick) {
        if (zoomScalePickView != null) {
            zoomScalePickView.setQuickZoomLevels(quickLevels);
            if (!zoomScalePickView.isCurrentSliderMode()) {
                zoomScalePickView.setDefaultZoomLevels(sliderLevels);
                zoomScalePickView.setFullZoomRange(minZoom, maxZoom, minTick, maxTick);
            }
            zoomScalePickView.invalidate();
        }
    }


    /**
     * 16:9 height with integer division, so 1080 gives 607.
     */
    public int getHeightByWidth(int width) {
        return width * 9 / 16;
    }

    /**
     * Reads the resources' display metrics, which follow the current configuration.
     */
    public int getWinWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    public int getWinHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        return mContext.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * JNI-path pan. It adds x to the SurfaceViewEx left and subtracts y from its top, then clamps
     * both between 0 and the panel size minus the surface size, with the surface capped at the
     * OpenGL maximum. Example: panel 400, surface 800, left -100, x -50 gives -150, inside
     * [-400,0]. In two-finger gestures it moves only when an edge was hit.
     */
    private void ZoomMove(int x, int y) {
        if (surfaceViewEx != null) {
            SW_VideoPlayerByOpenGL openGLView = surfaceViewEx.getSw_videoPlayerByOpenGL();
            if (openGLView == null) {
                return;
            }
            int MAX_SIZE = openGLView.getOpenGLMaxSize();

            SurfaceViewEx openGlView = surfaceViewEx;
            int width = getLayoutParams().width;
            int height = getLayoutParams().height;
            int maxXleft = width - (openGlView.getWidth() > MAX_SIZE ? MAX_SIZE : openGlView.getWidth());
            int maxYleft = height - (openGlView.getHeight() > MAX_SIZE ? MAX_SIZE : openGlView.getHeight());

            int left = openGlView.getX();
            int top = openGlView.getY();

            left += x;
            top -= y;
            // 是否触及边界
            boolean drag = false;
            // Each side is checked separately, so when the surface is narrower than the panel,
            // maxXleft is positive and the second check wins, for example left becomes 100 for a
            // 300 px surface in a 400 px panel.
            if (left >= 0) {
                left = 0;
                drag = true;
            }
            if (left <= maxXleft) {
                left = maxXleft;
                drag = true;
            }
            if (top >= 0) {
                top = 0;
                drag = true;
            }
            if (top <= maxYleft) {
                top = maxYleft;
                drag = true;
            }
            if (isDoubleFinger && !drag) {
                return;
            }
            if (gestureType == 2 || (isSupportSuperResolution() && isSuperResolutionControlSupported())) {
                return;
            }
            openGlView.setX(left);
            openGlView.setY(top);
            openGLView.updateSurfaceChange(openGlView.getWidth(), openGlView.getHeight(), left, top);
        }
    }

    public boolean isSupportSuperResolution() {
        // False when no super-resolution bean has been set.
        if (superResolution == null) {
            return false;
        }
        return superResolution.isSuperResolution();
    }

    private boolean isSuperResolutionControlSupported() {
        return mSuperResolutionControlSupported;
    }

    public void setSuperResolutionControlSupported(boolean superResolutionControlSupported) {
        mSuperResolutionControlSupported = superResolutionControlSupported;
    }

    /**
     * Tap, double tap and scroll handling for normal panels; its return values do not affect
     * onTouchEvent, which always returns true.
     */
    private class VideoViewGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * 功能:移动视频
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            // Decoder type 0 skips scroll handling entirely, including the delegate's scroll
            // flags.
            if (CWLocalConfigUtil.getCurrentDecoderType(mContext) == 0) {
                return false;
            }
            // Only the JNI path moves the surface here; the Matrix path pans in onTouchOnAndroidQ.
            if (!(isAli() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !useJniZoom())) {
                ZoomMove((int) dx * -1, (int) dy * -1);
            }
            // During a two-finger gesture the delegate hears that a scroll is in progress;
            // otherwise the flag is cleared unless zoom is open.
            if (isDoubleFinger) {//多点触摸中
                if (delegate != null) {
                    delegate.vp_onScroll(true);
                }
            } else {
                if (!isOpenZoom && delegate != null) {
                    delegate.vp_onScroll(false);
                }
            }
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            return false;
        }

        /**
         * 功能: 已放大时还原缩放，否则回调双击事件
         */
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            // Makes the up event that ends this double tap skip the swipe report.
            isDoubleClick = true;
            if (isOpenZoom) { // 已放大
                if (isAli() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !useJniZoom()) {
                    zoomOut(true);
                } else {
                    closeZoomJNI();
                }
                scaleTextView.setText(DEFAULT_SCALE);
                // The label briefly reads 1.0X, then hides after 300 ms.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (scaleTextView != null) {
                            scaleTextView.setVisibility(GONE);
                        }
                    }
                }, 300);
                isDoubleFinger = false;
                if (delegate != null) {
                    delegate.vp_onScroll(false);
                }
            } else {
                if (delegate != null) {
                    delegate.vp_doubleTapVideoPannel(VideoPanel.this);
                    delegate.vp_onScroll(false);
                }
            }
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            // Runs only after the double-tap timeout passes, so a double tap never produces these
            // two callbacks.
            if (delegate != null) {
                delegate.vp_siginTapVideoPannel(VideoPanel.this);
            }
            if (delegate != null) {
                delegate.vp_siginTapVideoPannelConfirmed(VideoPanel.this);
            }

            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }
    }

    /**
     * Active while isChildTouch is set; onSingleTapUp reports taps at once, without waiting to
     * rule out a double tap.
     */
    private class ChildTouchGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (delegate != null) {
                delegate.vp_siginTapVideoPannel(VideoPanel.this);
            }
            return false;
        }
    }

    /**
     * Pivot is the pinch focus for gestureType 2 and otherwise the start point recorded at the
     * last down or pointer-down, so the zoom grows from where the first finger rests.
     */
    private void onScaleOnAndroidQ(ScaleGestureDetector detector) {
        float ScaleBy = detector.getScaleFactor();
        float px;
        float py;
        if (gestureType == 2) {
            px = detector.getFocusX();
            py = detector.getFocusY();
        } else {
            px = start.x;
            py = start.y;
        }
        handleScale(ScaleBy, px, py);
    }

    /**
     * Resizes the SurfaceViewEx itself: scaleWidth and scaleHight times the detector factor,
     * limited to 1x to 8x of the panel. The surface is then shifted so the point under the fingers
     * stays put, and the size and offset go to the OpenGL player.
     */
    private void onScaleJNI(ScaleGestureDetector scaleGesture) {
        if (surfaceViewEx == null && getVideoplaySuface() != null) {
            surfaceViewEx = TDEasySDK.getInstance().getSurfaceView(getVideoplaySuface().getId());
        }
        if (surfaceViewEx == null) {
            BCLLog.e("onScaleJNI", "panel[" + index + "] surfaceViewEx is null, skip zoom");
            return;
        }
        // A fresh zoom starts from the panel's own size, so the factor multiplies from 1x.
        if (!surfaceViewEx.isOpenZoom()) {    //当前为未缩放，需要记录缩放起点时的宽高；
            scaleWidth = getLayoutParams().width;
            scaleHight = getLayoutParams().height;
        }
        float scale = scaleGesture.getScaleFactor();
        int ctx = (int) scaleGesture.getFocusX();
        int cty = (int) scaleGesture.getFocusY();
        int left = Math.abs(surfaceViewEx.getX());
        int top = Math.abs(surfaceViewEx.getY());
        if (scaleWidth < (getLayoutParams().width * 2)) {
            scale = scaleGesture.getScaleFactor();
        } else if ((getLayoutParams().width * 2) <= scaleWidth && scaleWidth < getLayoutParams().width * maxScale) {
            scale = scaleGesture.getScaleFactor();
        } else if (scale > 1) {
            scale = 1f;
        }
        // Panel 400x225 with scaleWidth 800 and scaleHight 450 at factor 1.1 gives 880x495. A
        // width of 3300 would pass 8x (3200) and be capped to 3200x1800.
        int e_width = (int) (scaleWidth * scale);
        int e_hight = (int) (scaleHight * scale);
        if (e_width > getLayoutParams().width * maxScale) {
            e_width = (int) (getLayoutParams().width * maxScale);
            e_hight = (int) (getLayoutParams().height * maxScale);
        } else if (e_width < getLayoutParams().width) {
            e_width = getLayoutParams().width;
            e_hight = getLayoutParams().height;
        }
        // The focus is expressed as a fraction of the current surface, and that fraction of the
        // new size is subtracted. With the focus at 200 on a 400 px surface at left 0, the new
        // width 880 gives ctx = 200 - 440 = -240.
        float disx = (float) ((ctx + left) * 1.0 / surfaceViewEx.getWidth());
        float disy = (float) ((cty + top) * 1.0 / surfaceViewEx.getHeight());
        ctx -= (int) (e_width * disx);
        cty -= (int) (e_hight * disy);
        // While the surface sits at the origin, the first two steps (zoomFlag 0 and 1) keep it
        // pinned at 0,0 before focus-following begins.
        if (left == 0 && top == 0) {
            if (zoomFlag < 2) {
                ctx = 0;
                cty = 0;
                surfaceViewEx.setX(0);
                surfaceViewEx.setY(0);
                zoomFlag++;
            } else {
                surfaceViewEx.setX(ctx);
                surfaceViewEx.setY(cty);
            }
        } else {
            surfaceViewEx.setX(ctx);
            surfaceViewEx.setY(cty);
        }
        surfaceViewEx.setWidth(e_width);
        surfaceViewEx.setHeight(e_hight);
        surfaceViewEx.setOpenZoom(true);
        SW_VideoPlayerByOpenGL player = surfaceViewEx.getSw_videoPlayerByOpenGL();
        if (player != null) {
            player.updateSurfaceChange(e_width, e_hight, ctx, cty);
        }
        // The label value is computed 10 ms later as scaleWidth over the panel width and goes
        // through updateScale, which also clears zoom state when the ratio is within 0.005 of 1.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                float currentScale;
                currentScale = scaleWidth * 1.0f / getLayoutParams().width;
                updateScale(currentScale);
            }
        }, 10);
    }

    /**
     * Turns a signed pinch amount into a two-corner box in 0 to 10000 units of the panel and sends
     * it with mode 2 and code 109; zero sends nothing. Example: panel 800x450, amount 0.5: xStep
     * 100, yStep 31.64, giving points (625,351) and (9375,9648).
     */
    private void pinchView(float scaleFactor) {
        float width = getLayoutParams().width;
        float height = getLayoutParams().height;
        float xStep = width / maxScale;
        float yStep = height / maxScale * 0.5625f;
        if (scaleFactor > 0) {   // 放大
            LocationPoint locationPoints[] = new LocationPoint[2];
            LocationPoint locationPoint1 = new LocationPoint();
            LocationPoint locationPoint2 = new LocationPoint();
            float newWidth = (xStep * scaleFactor);
            float newH = scaleFactor * yStep;
            locationPoint1.setXP((int) (newWidth * 10000.0f / width));            //起点左上
            locationPoint1.setYP((int) (newH * 10000.0f / height));
            locationPoint2.setXP((int) ((width - newWidth) * 10000.0f / width));//终点右下
            locationPoint2.setYP((int) ((height - newH) * 10000.0f / height));
            locationPoints[0] = locationPoint1;
            locationPoints[1] = locationPoint2;
            if (delegate != null) {
                delegate.set3DSquareLocation(2, locationPoints, 109);
            }
        } else if (scaleFactor < 0) {  // 缩小
            float absSf = Math.abs(scaleFactor);
            LocationPoint locationPoints[] = new LocationPoint[2];
            LocationPoint locationPoint1 = new LocationPoint();
            LocationPoint locationPoint2 = new LocationPoint();
            float newWidth = (4 * absSf * xStep);
            float newH = (absSf * 3 * yStep);
            locationPoint1.setXP((int) ((width - newWidth) * 10000.0f / width));
            locationPoint1.setYP((int) ((height - newH) * 10000.0f / height));
            locationPoint2.setXP((int) (newWidth * 10000.0f / width));
            locationPoint2.setYP((int) (newH * 10000.0f / height));
            locationPoints[0] = locationPoint1;
            locationPoints[1] = locationPoint2;
            if (delegate != null) {
                delegate.set3DSquareLocation(2, locationPoints, 109);
            }
        }
    }

    /**
     * Set by onDoubleTap and cleared on each up, so the up that ends a double tap is never sent as
     * a pan.
     */
    boolean isDoubleClick;

    /**
     * @param start
     * @param end
     * @param direction 平移方向码（101~104）
     */
    private void panView(LocationPoint start, LocationPoint end, int direction) {
        // Acts only at 1x, and only for a swipe longer than 30 px on either axis. The panel centre
        // moves opposite the finger, divided by the super-resolution value when that mode is on.
        // The point is clamped to the panel and sent in 0 to 10000 units. Example: 800x450, swipe
        // (500,200) to (300,200): x = 600, y = 225, sent as (7500,5000).
        if (saveScale > minScale) {
            return;
        }
        LocationPoint locationPoints[] = new LocationPoint[1];
        float width = getLayoutParams().width;
        float height = getLayoutParams().height;
        if (start == null || end == null) {
            return;
        }
        if (Math.abs(end.getXP() - start.getXP()) > 30 || Math.abs(end.getYP() - start.getYP()) > 30) {
            float x = width / 2f;
            float y = height / 2f;
            if (isOpenSuperResolution && superResolution != null) {
                x = x + (start.getXP() - end.getXP()) / (superResolution.getSuperResolutionValue());
            } else {
                x = x + start.getXP() - end.getXP();
            }
            if (x < 0) {
                x = 0;
            }
            if (x > width) {
                x = width;
            }
            if (isOpenSuperResolution && superResolution != null) {
                y = y + (start.getYP() - end.getYP()) / superResolution.getSuperResolutionValue();   //计算，平移的位置
            } else {
                y = y + start.getYP() - end.getYP();
            }
            if (y < 0) {
                y = 0;
            }
            if (y > height) {
                y = height;
            }
            LocationPoint locationPoint2 = new LocationPoint();
            locationPoint2.setXP(Math.round(x * 10000 / width));
            locationPoint2.setYP(Math.round(y * 10000 / height));
            locationPoints[0] = locationPoint2;
            if (delegate != null) {
                delegate.set3DSquareLocation(1, locationPoints, direction);
            }
        }
    }

    /**
     * Puts the SDK surface back at 0,0 with the panel's layout size, clears the zoom flags and
     * step counter, tells the delegate and sets the label to 1.0X. The OpenGL viewport update is
     * skipped only for gestureType 2 with super-resolution control. Returns false, with flags
     * already cleared, when the SDK has no surface.
     */
    private boolean closeZoomJNI() {
        zoomFlag = 0;
        isOpenZoom = false;
        int width = getLayoutParams().width;
        int height = getLayoutParams().height;
        surfaceViewEx = TDEasySDK.getInstance().getSurfaceView(getVideoplaySuface().getId());
        if (surfaceViewEx == null) {
            return false;
        }
        if (delegate != null) {
            delegate.vp_openZoom(false);
            delegate.vp_onScroll(false);
        }
        restoreParentTouchIntercept();
        surfaceViewEx.setX(0);
        surfaceViewEx.setY(0);
        surfaceViewEx.setWidth(width);
        surfaceViewEx.setHeight(height);
        surfaceViewEx.setOpenZoom(false);
        SW_VideoPlayerByOpenGL player = surfaceViewEx.getSw_videoPlayerByOpenGL();
        if (player != null && (gestureType != 2 || !isSupportSuperResolution() || !isSuperResolutionControlSupported())) {
            player.updateSurfaceChange(width, height, 0, 0);
        }
        updateScale(1f);
        return true;
    }

    /**
     * Keeps the bottom bar at a fifth of the panel height, capped at 22 dp, so a 90 px panel gives
     * 18 px. Negative heights such as MATCH_PARENT or WRAP_CONTENT leave the bar alone, and
     * exceptions such as a non-FrameLayout parent cast are logged.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        try {
            if (params.height < 0) {
                return;
            }
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoplayBottom.getLayoutParams();
            double height = params.height * 1.0 / 5;
            layoutParams.height = (int) height;
            layoutParams.height = Math.min(layoutParams.height, SizeUtils.dp2px(22));
            videoplayBottom.setLayoutParams(layoutParams);
            videoplayBottom.requestLayout();
        } catch (Exception e) {
            BCLLog.e("videoplayChanlName.setLayoutParams:" + e.getMessage());
        }
    }

    // 鱼眼全景
    public void setFishEyePanelStyles(boolean fishEye) {
        if (videoplayChanlName != null) {
            videoplayChanlName.setVisibility(fishEye ? GONE : VISIBLE);
        }
    }

    public void setPanelInterceptTouch(boolean panelInterceptTouch) {
        isChildTouch = panelInterceptTouch;
    }

    /**
     * Switching to gestureType 2 drops any current zoom, since pinches then go to pinchView
     * instead of the local zoom.
     */
    public void setPanelGestureType(int gestureType) {
        this.gestureType = gestureType;
        if (gestureType == 2) {
            closeZoom();
        }
    }

    public void performSingleTap() {
        if (delegate != null) {
            delegate.vp_siginTapVideoPannel(this);
        }
    }

    private int[] getVideoRecordWithMode(int screenNum) {
        // Single-element array; unknown modes use the one-panel size.
        int[] result = new int[1];
        if (screenNum == 0x01) {
            result[0] = SizeUtils.dp2px(15);
        } else if (screenNum == 0x02) {
            result[0] = SizeUtils.dp2px(12);
        } else if (screenNum == 0x03) {
            result[0] = SizeUtils.dp2px(8);
        } else if (screenNum == 0x04) {
            result[0] = SizeUtils.dp2px(6f);
        } else {
            result[0] = SizeUtils.dp2px(15);
        }
        return result;
    }

    /**
     * Handles messages from setCodeRate and setPlayStatus on the looper of the thread that built
     * the panel. State 2 clears the prompts and hides the thumbnail. States 4, 12, 13, 3,
     * device-busy and front-no-video show the retry layout. The encrypt code shows the lock prompt
     * unless the block overlay is visible. Any other code shows its description in the status box,
     * spinning only for the loading-stage code.
     */
    private Handler updateHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == IS_UPDATE_CHANLCODE_) {
                // The code-rate text is written, but the view is kept gone.
                videoplayChanlCode.setVisibility(GONE);
                String message = (String) msg.obj;
                videoplayChanlCode.setText(message);
            } else if (msg.what == IS_UPDATE_CHANLCODE_ - 3) {
                videoplayChanlCode.setVisibility(GONE);
            } else if (msg.what == IS_UPDATE_SCREEN) { //画面状态
                playState = msg.arg1;
                description = (String) msg.obj;
                if (playState == 2) {
                    setDecryptLin(false);
                    setChanlRetryLin(false);
                    setChannelStatus("", false);
                    ivImageBg.setVisibility(GONE);

                } else if (playState == 4) {
                    setChanlRetryLin(true);
                    videoplayChanlRetryState.setText(description);
                    setDecryptLin(false);
                    setChannelStatus("", false);
                    clVideoBlock.setVisibility(View.GONE);
                    videoplayChanlVIPImg.setVisibility(GONE);
                } else if (playState == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getValue()) {
                    setChanlRetryLin(true);
                    videoplayChanlRetryState.setText(description);
                    setDecryptLin(false);
                    setChannelStatus("", false);
                } else if (playState == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue()) {     //设备加密
                    //遮挡提示显示时放弃加密提示
                    if (clVideoBlock.getVisibility() == View.GONE) {
                        LockState = TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue();
                        setChanlRetryLin(false);
                        setDecryptLin(true);
                        videoplayLockState.setText(description);
                        setChannelStatus("", false);
                    }
                } else if (playState == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FRONT_NO_VIDEO.getValue()) {
                    LockState = -1;    //先清空加密状态
                    setChanlRetryLin(true);
                    setChanlRetryLinImage(true);
                    videoplayChanlRetryState.setText(description);
                    videoplayChanlVIPImg.setVisibility(GONE);
                    setDecryptLin(false);
                    setChannelStatus("", false);
                    setVideoBlockView(false, "");
                } else if (playState == 3) {
                    LockState = -1;    //先清空加密状态
                    setDecryptLin(false);
                    setChanlRetryLin(true);
                    videoplayChanlRetryState.setText(description);
                    videoplayChanlVIPImg.setVisibility(GONE);
                    setChannelStatus("", false);
                    if (playState == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FIRST_FRAME.getValue()) {
                        ivImageBg.setVisibility(GONE);
                    }

                } else if (playState == 12) {
                    if (!isVideoBlockShowing) {
                        setChanlRetryLin(true);
                        setChanlRetryLinImage(false);
                        videoplayChanlRetryState.setText(description);
                        setDecryptLin(false);
                        setChannelStatus("", false);
                        clVideoBlock.setVisibility(View.GONE);
                        ivImageBg.setVisibility(GONE);
                        videoplayChanlVIPImg.setVisibility(GONE);
                    }

                } else if (playState == 13) {
                    setChanlRetryLin(true);
                    setChanlRetryLinImage(false);
                    videoplayChanlRetryState.setText(description);
                    setDecryptLin(false);
                    setChannelStatus("", false);
                    clVideoBlock.setVisibility(View.GONE);

                    ivImageBg.setVisibility(GONE);
                    videoplayChanlVIPImg.setVisibility(GONE);
                } else {
                    // Unlisted states clear the stored lock code as well as both prompts, so a
                    // later setVideoBlockView(false) does not bring the lock back.
                    LockState = -1;
                    setDecryptLin(false);
                    setChanlRetryLin(false);
                    setChannelStatus(description, playState == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_UPDATE_LOADING_STAGE.getValue());

                    if (playState == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FIRST_FRAME.getValue()) {
                        ivImageBg.setVisibility(GONE);
                    }
                }
            }
            return false;
        }
    });

    /**
     * Hiding the zoom picker also stops onInterceptTouchEvent from reserving its area.
     */
    public void unSelectedPanel() {
        if (zoomScalePickView != null) {
            if (zoomScalePickView.getVisibility() == View.VISIBLE) {
                zoomScalePickView.setVisibility(GONE);
            }
        }
    }

    public CWZoomScalePickView getZoomScalePickView() {
        return zoomScalePickView;
    }

    private int getDeviceUnshieldTextSize(int screenNum) {
        // Unshield text size in sp per layout mode; unknown modes use 12.
        if (screenNum == 0x01) {
            return 12;
        } else if (screenNum == 0x02) {
            return 10;
        } else if (screenNum == 0x03) {
            return 8;
        } else if (screenNum == 0x04) {
            return 5;
        }
        return 12;
    }

    private int getVideoBlockTextSize(int screenNum) {
        // Block text size in sp per layout mode; unknown modes use 20.
        if (screenNum == 0x01) {
            return 20;
        } else if (screenNum == 0x02) {
            return 18;
        } else if (screenNum == 0x03) {
            return 14;
        } else if (screenNum == 0x04) {
            return 9;
        }
        return 20;
    }

    /**
     * onScaleBegin refuses pinches while any prompt is up or before playback state is known.
     * onScale applies each step on the Matrix or JNI path. onScaleEnd settles the JNI size or
     * sends the pinch to pinchView for gestureType 2.
     */
    public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Decoder type 0 blocks scaling except on ZoomableTextureView panels.
            if (CWLocalConfigUtil.getCurrentDecoderType(mContext) == 0 && !isAli()) {
                return false;
            }
            if (gestureType == 2 || (isSupportSuperResolution() && isSuperResolutionControlSupported())) {
                BCLLog.d("onScale", "panel[" + index + "] return false: gestureType=" + gestureType
                        + " isSuperResolution=" + isSupportSuperResolution()
                        + " controlSupported=" + isSuperResolutionControlSupported());
                return false;
            }

            if (isAli() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !useJniZoom()) {
                onScaleOnAndroidQ(detector);
                // The label mirrors saveScale and is forced visible; the delayed check hides it
                // again if the pinch ends at 1x. Returning true makes the detector measure the
                // next factor from this event.
                updateScale(saveScale);
                if (isShowScaleText) {
                    scaleTextView.setVisibility(VISIBLE);
                }
                delayCheckScale();
                return true;
            } else {
                // Returning false here keeps the detector measuring from the pinch start.
                // onScaleJNI therefore multiplies the start-of-pinch scaleWidth by a cumulative
                // factor, and onScaleEnd commits the final one.
                onScaleJNI(detector);
            }
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            if (clStatus.getVisibility() == VISIBLE) { // 加载中不予操作
                return false;
            }
            if (videoplayChanlRetryLin.getVisibility() == VISIBLE) { // 重试不予操作
                return false;
            }
            if (videoplayChanlLockLin.getVisibility() == VISIBLE) { // 加密不予操作
                return false;
            }
            if (clVideoBlock.getVisibility() == VISIBLE) {        //网络异常锁屏
                return false;
            }
            if (clSwitchSdWorn.getVisibility() == View.VISIBLE) { // sd卡切换云视频不予操作
                return false;
            }
            // playState 0, its initial value, also refuses pinches.
            if (playState == 0) {
                return false;
            }
            // Used only by the gestureType 2 branch of onScaleEnd.
            beginScale = detector.getScaleFactor();
            if (gestureType != 2) {
                if (isSupportSuperResolution() && isSuperResolutionControlSupported()) {
                    return false;
                }
                if (!isAli()) {
                    if (getVideoplaySuface() != null) {
                        surfaceViewEx = TDEasySDK.getInstance().getSurfaceView(getVideoplaySuface().getId());
                    }
                    if (surfaceViewEx == null) {
                        BCLLog.e("onScaleBegin", "panel[" + index + "] surfaceViewEx is null");
                        return false;
                    }
                    // SDK surfaces with decode type 0 are not zoomed unless super-resolution is
                    // on, and isDoubleFinger is cleared so the gesture is not treated as a
                    // two-finger scroll.
                    if (!(isSupportSuperResolution()) && surfaceViewEx.getDecodeType() == 0) {
                        isDoubleFinger = false;
                        return false;
                    }
                }
            }
            isOpenZoom = true;
            mode = ZOOM;

            BCLLog.d("onScaleBegin", "panel[" + index + "] success, saveScale=" + saveScale
                    + " screenNum=" + screenNum + " screenStyle=" + screenStyle);
            if (delegate != null) {
                delegate.vp_onScroll(true);
                delegate.vp_openZoom(true);//缩放回调
            }
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Both of the first two branches keep the factor, so it is forced to 1 only when
            // scaleWidth is already beyond 8x the panel width and the pinch would grow it further.
            float detectorScale = detector.getScaleFactor();
            if (scaleWidth < (getLayoutParams().width * 2)) {
                detectorScale = detector.getScaleFactor();
            } else if ((getLayoutParams().width * 2) <= scaleWidth && scaleWidth <= getLayoutParams().width * maxScale) {
                detectorScale = detector.getScaleFactor();
            } else if (detectorScale > 1) {
                detectorScale = 1f;
            }
            scaleWidth = (int) (scaleWidth * detectorScale);
            scaleHight = (int) (scaleHight * detectorScale);
            // 超分辨外层视频手势不参与
            if (isSupportSuperResolution() && isSuperResolutionControlSupported()) {
                return;
            }
            if (gestureType == 2) {
                // A final factor of 1.4 against a begin factor of 1.0 gives 0.4, which pinchView
                // treats as zoom-in.
                float currentScale = detectorScale - beginScale;
                pinchView(currentScale);
            } else if (!isAli() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || useJniZoom())) {    //jni
                // Ending within 10 px of the panel width counts as fully zoomed out. The OpenGL
                // viewport, any texture view and the surface return to 1x, and the delegate's zoom
                // flag clears.
                if (surfaceViewEx != null && scaleWidth < getLayoutParams().width + 10) {
                    scaleWidth = getLayoutParams().width;
                    scaleHight = getLayoutParams().height;
                    SW_VideoPlayerByOpenGL openGLView = surfaceViewEx.getSw_videoPlayerByOpenGL();
                    if (openGLView != null)
                        openGLView.updateSurfaceChange(scaleWidth, scaleHight, 0, 0);
                    View childAt = getVideoplaySuface().getChildCount() > 0 ? getVideoplaySuface().getChildAt(0) : null;
                    if (childAt instanceof ZoomableTextureView) {
                        ZoomableTextureView zoomView = (ZoomableTextureView) childAt;
                        zoomView.zoomOut(true);
                        zoomView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updateScale(zoomView.getScale());
                            }
                        }, 20);
                    } else {
                        closeZoomJNI();
                    }
                    isOpenZoom = false;
                    if (delegate != null) {
                        delegate.vp_openZoom(false);
                    }
                } else if (scaleWidth > getLayoutParams().width * MAXIMUM_MAGNIFICATION) {
                    scaleWidth = getLayoutParams().width * MAXIMUM_MAGNIFICATION;
                    scaleHight = getLayoutParams().height * MAXIMUM_MAGNIFICATION;
                }
                delayCheckScale();
            }
        }
    }
}
