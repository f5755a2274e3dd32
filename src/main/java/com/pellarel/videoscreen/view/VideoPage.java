/*
 * Arranges a list of video panels inside a black RelativeLayout and passes per-channel updates on
 * to the matching panel. setVideoView builds or trims the panel list to a window count and resets
 * every panel's overlays. moveVideoView then works out each panel's margin-based LayoutParams for
 * a given pixel size, choosing a square grid, a centred row, a full view with floating small
 * windows, or a vertical stack from the count and screenStyle. Most setters take a
 * VideoSufaceView, read its current index, and act only when the surface at that index in
 * getCurrSurfaceView has the same view id. The active index, begin offset, small-window snap
 * position and frosted background are fields shared across these methods.
 */
package com.pellarel.videoscreen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.pellarel.videoscreen.contract.VideoPanelDelegate;
import com.mobile.basesdk.bean.TDSuperResolutionBean;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Panels are positioned only through LayoutParams margins and, for small windows, translation. The
 * position of a panel in mVideoPanel is the index that setVideoView writes into both the panel and
 * its surface.
 */
public class VideoPage extends RelativeLayout {

    /**
     * Surface of the focused panel, written at the end of both setVideoView variants and by
     * switchActiveView.
     */
    private VideoSufaceView selectSufaceView;

    /**
     * Window count read by the layout methods, Enlage and getCurrSurfaceView. It can differ from
     * mVideoPanel.size(), for example after the five-argument constructor, which stores it before
     * any panel exists.
     */
    public int mVideoiewcount = 0; // 当前窗口数

    /**
     * Read by doubleTapVideoPannel: true enlarges the tapped panel alone, false lays out every
     * window again.
     */
    public boolean mShowMax = false;

    /**
     * Rotation offset added to each cell's position modulo the window count. For example, with 4
     * windows and an offset of 1, cell 0 gets panel 1 and cell 3 gets panel 0. Both setVideoView
     * variants reset it to 0.
     */
    private int mBeginIndex;

    private Context                 mContext;
    /**
     * Iteration in resetPanelTransforms and getNetworkSpeed runs over a snapshot of the list. The
     * bulk removals in setVideoView also lock on the list object itself.
     */
    private CopyOnWriteArrayList<VideoPanel> mVideoPanel = new CopyOnWriteArrayList<>();
    private VideoPanelDelegate  delegate;
    private int                     screenStyle;
    /**
     * List position of the panel that fills the page in the small-window layout; every other panel
     * floats above it.
     */
    private int smallWindowFullIndex = 0;
    /**
     * Passed to setVideoMode for the full-size panel and for stacked rows.
     */
    private final int VIDEO_MODE_ONE = 1;
    /**
     * Passed to setVideoMode for floating small windows. It is also the highest window count that
     * the small-window and stacked layouts will handle.
     */
    private final int VIDEO_MODE_THREE = 3;
    /**
     * Snap edge and position-along-edge ratio, set either by drag callbacks or by
     * setSmallWindowSnap. Every small-window layout passes them to VideoPanel.resolveSnapTarget,
     * so a dragged window keeps its place after a relayout.
     */
    private int smallWindowSnapEdge = 0;
    private float smallWindowSnapAlongRatio = 1f;
    /**
     * The blurred bitmap drawable and the Glide target that loads it. The target is kept so a
     * pending load can be cleared before a new one starts and on detach.
     */
    private BitmapDrawable mFrostedDrawable;
    private Target<Bitmap> mFrostedTarget;

    /**
     * One listener shared by every small window. Drag start and end reach the delegate as true and
     * false, and snap changes are recorded here before the delegate hears about them.
     */
    private final VideoPanel.SmallWindowDragListener mSmallWindowDragListener = new VideoPanel.SmallWindowDragListener() {
        @Override
        public void onSmallWindowDragStart(VideoPanel panel) {
            if (delegate != null) {
                delegate.vp_onSmallWindowDrag(true);
            }
        }

        @Override
        public void onSmallWindowDragEnd(VideoPanel panel) {
            if (delegate != null) {
                delegate.vp_onSmallWindowDrag(false);
            }
        }

        @Override
        public void onSmallWindowSnapChanged(VideoPanel panel, int snapEdge, float alongRatio) {
            // Stored first, so a relayout started from inside the delegate callback already reads
            // the new edge and ratio.
            smallWindowSnapEdge = snapEdge;
            smallWindowSnapAlongRatio = alongRatio;
            if (delegate != null) {
                delegate.vp_onSmallWindowSnapChanged(snapEdge, alongRatio);
            }
        }
    };

    public VideoPage(Context context) {
        super(context);
        initLayout(context);
    }

    /**
     * Only records the position. It takes effect the next time moveSmallWindowVideoView runs
     * through applySmallWindowSnap.
     */
    public void setSmallWindowSnap(int snapEdge, float alongRatio) {
        smallWindowSnapEdge = snapEdge;
        smallWindowSnapAlongRatio = alongRatio;
    }
    public VideoPage(Context context, int mShowMax) {
        super(context);
        initLayout(context);
    }

    public VideoPage(Context context, int mShowMax, VideoPanelDelegate delegate) {
        super(context);
        this.delegate = delegate;
        initLayout(context);
    }

    /**
     * Stores the count and style but creates no panels. Until setVideoView runs, moveVideoView
     * returns at once because the panel list is empty.
     */
    public VideoPage(Context context, int mShowMax, VideoPanelDelegate delegate, int videoCount, int screenStyle) {
        super(context);
        this.delegate = delegate;
        initLayout(context);
        this.mVideoiewcount = videoCount;
        this.screenStyle = screenStyle;
    }

    /**
     * Replaces only the page-level delegate used by the drag listener and small-window ordering.
     * Each panel receives its own delegate in setVideoView.
     */
    public void setDelegate(final VideoPanelDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 设置当前激活的窗口索引
     *
     * @param i 窗口索引
     */
    public void setmActiveIndex(int i) {
        // Changes only the index. Focus flags and borders are updated by switchActiveView, not
        // here.
        this.mActiveIndex = i;
    }

    /**
     * List position of the focused panel. Both setVideoView variants set it, and switchActiveView
     * moves it.
     */
    private int mActiveIndex = 0;

    /**
     * Selected panel. It is written only through setSelectPannel and may be a different panel from
     * the one at mActiveIndex.
     */
    private VideoPanel pannel;


    public VideoPanel geSelectPannel() {
        return pannel;
    }

    /**
     * 设置被选中的Pannel
     *
     * @param pannel 被选中的面板
     */
    public void setSelectPannel(VideoPanel pannel) {
        // A panel not in the list (compared with equals through contains) is ignored and leaves
        // the previous selection in place. This stops a removed panel from becoming selected.
        boolean equals;
        if (mVideoPanel != null) {
            equals = mVideoPanel.contains(pannel);
            if (equals) {
                this.pannel = pannel;
                BCLLog.d("setSelectPannelL:root--" + hashCode() + "---pannel:" + pannel.hashCode() + "---" + equals);
            }
        }
    }

    /**
     * Returns the live list field itself, so callers see later additions and removals.
     */
    public List<VideoPanel> getmVideoPanel() {
        return mVideoPanel;
    }

    public int getVideoPanelSize() {
        if (mVideoPanel == null) {
            return 0;
        }
        return mVideoPanel.size();
    }

    public void setSelectSufaceView(VideoSufaceView selectSufaceView) {
        this.selectSufaceView = selectSufaceView;
    }


    public VideoPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public VideoPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    public interface DeviceListSceneChecker {
        boolean isDeviceListScene();
    }
    private boolean drawSelectBorder = true;
    private DeviceListSceneChecker deviceListSceneChecker;

    /**
     * Shared by every constructor. The black background is also what clearFrostedBackground and
     * onLoadCleared restore. Clipping keeps translated small windows inside the page bounds.
     */
    private void initLayout(Context context) {
        mContext = context;
        this.setLongClickable(true);
        this.setBackgroundColor(Color.BLACK);
        this.setClipChildren(true);
        this.setClipToPadding(true);
    }

    /**
     * Resizes the panel list to count by appending new panels at the end or removing from the
     * tail, so panels that remain keep their list positions. Every panel is then reset and panel 0
     * gets focus and selection. count must be at least 1, because the final steps read
     * mVideoPanel.get(0).
     */
    public void setVideoView(final VideoPanelDelegate delegate, final int count, final int style) {
        this.mVideoiewcount = count;
        this.screenStyle = style;
        int childCount = mVideoPanel.size();
        if (childCount < count) {
            // For example, with 1 existing panel and count 4, panels are created for indices 1, 2
            // and 3.
            int remain = count - childCount;
            List<VideoPanel> nPanels = new ArrayList<>(remain);
            for (int i = childCount; i < count; i++) {
                VideoPanel vp = VideoPanel.initWithFrame(getContext(), i);
                nPanels.add(vp);
            }
            for (int i = 0; i < nPanels.size(); ++i) {
                VideoPanel panel = nPanels.get(i);
                panel.setDelegate(delegate);

                panel.setVisibility(VISIBLE);
                panel.setClickable(false);
                panel.setFocusable(false);
                panel.setFocusableInTouchMode(false);
                panel.setHapticFeedbackEnabled(false);
                VideoSufaceView panelSufaceView = panel.getVideoplaySuface();
                // childCount + i is the list position the new panel is about to take.
                panelSufaceView.setCurIndex(childCount + i);
                // The stroke width is read while the list is still growing, so it can vary between
                // new panels; the reset pass below applies it again once the size is final.
                panelSufaceView.setPaintStrokeWidth(getDrawSelectBgWidth());
                panelSufaceView.setDrawFocus(isDrawSelectBorder());

                // addView throws if the view still has another parent, so a panel attached
                // elsewhere is detached first.
                ViewGroup parent = (ViewGroup) panel.getParent();
                if (parent != null && parent != this) {
                    parent.removeView(panel);
                }
                this.addView(panel);
                mVideoPanel.add(panel);
            }
        } else if (mVideoPanel.size() > count) {
            // Removing from the end backwards keeps remove(i) from shifting entries the loop has
            // not reached yet. For example, with 4 panels and count 2, positions 3 and then 2 are
            // removed.
            synchronized (mVideoPanel) {
                for (int i = mVideoPanel.size() - 1; i >= count; --i) {
                    View view = mVideoPanel.get(i);
                    if (view != null) {
                        removeView(view);
                        mVideoPanel.remove(i);
                    }
                }
            }
        } else {
            // Reached only when the size already equals count, so the loop condition is false at
            // the start and nothing is removed.
            synchronized (mVideoPanel) {
                for (int i = mVideoPanel.size() - 1; i >= count; --i) {
                    View view = mVideoPanel.get(i);
                    if (view != null) {
                        removeView(view);
                        mVideoPanel.remove(i);
                    }
                }
            }
        }
        // Runs over kept panels as well as new ones. Indices are renumbered to list positions,
        // focus is cleared, and channel name, alarm, record, block, retry and background overlays
        // are all cleared.
        for (int i = 0; i < mVideoPanel.size(); i++) {
            VideoPanel panel = mVideoPanel.get(i);
            panel.setScreenNum(count);
            panel.setScreenStyle(style);
            panel.setIndex(i);
            VideoSufaceView panelSufaceView = panel.getVideoplaySuface();
            panelSufaceView.setCurIndex(i);
            panelSufaceView.setPaintStrokeWidth(getDrawSelectBgWidth());
            panelSufaceView.setDrawFocus(isDrawSelectBorder());
            panelSufaceView.setIsFocus(false);
            panel.setClickable(false);
            panel.setFocusable(false);
            panel.setFocusableInTouchMode(false);
            panel.setHapticFeedbackEnabled(false);

            panel.setDecryptLin(false);
            panel.setAlarmState(false);
            panel.setRecordState(false);
            panel.setVideoplayChanlName("", "");
            panel.setVideoplayLogo(false);
            panel.setChanlRetryLin(false);
            panel.setChannelStatus("", false);
            panel.setVideoBlockView(false, "");
            panel.setSwitchSDView(false, "");
            panel.setCodeRate(-3);
            panel.setVideoPlaySurfaceBg(null);
        }

        // All focus flags were cleared above, so panel 0 ends up as the only focused surface.
        mActiveIndex = 0;

        mBeginIndex = 0;
        mVideoPanel.get(0).getVideoplaySuface().setPaintStrokeWidth(getDrawSelectBgWidth());
        mVideoPanel.get(mActiveIndex).getVideoplaySuface().setIsFocus(true);

        setSelectSufaceView(mVideoPanel.get(mActiveIndex).getVideoplaySuface());
        setSelectPannel(mVideoPanel.get(0));
    }

    /**
     * Moves focus from the panel at mActiveIndex to the given panel, using pannel.getIndex() as a
     * list position. The old surface loses its border; the new one draws it according to
     * isDrawSelectBorder. Tapping the active panel again only redraws it. The given panel's index
     * must be within the list, and the selected panel from setSelectPannel is not changed here.
     */
    public void switchActiveView(final VideoPanel pannel) {
        if (mVideoPanel == null) {
            return;
        }
        // An active index outside the list makes the call a no-op. This can happen when another
        // caller has shrunk the list.
        if (mVideoPanel.size() <= mActiveIndex) {
            return;
        }

        if (mActiveIndex != pannel.getIndex()) {
            mVideoPanel.get(mActiveIndex).getVideoplaySuface().setIsFocus(false);
            mVideoPanel.get(mActiveIndex).getVideoplaySuface().setPaintStrokeWidth(getDrawSelectBgWidth());
            mVideoPanel.get(mActiveIndex).getVideoplaySuface().setDrawFocus(false);
            mVideoPanel.get(mActiveIndex).getVideoplaySuface().invalidate();

            mActiveIndex = pannel.getIndex();
            mVideoPanel.get(mActiveIndex).getVideoplaySuface().setIsFocus(true);
            mVideoPanel.get(mActiveIndex).getVideoplaySuface().setPaintStrokeWidth(getDrawSelectBgWidth());
            mVideoPanel.get(mActiveIndex).getVideoplaySuface().setDrawFocus(isDrawSelectBorder());
            mVideoPanel.get(mActiveIndex).getVideoplaySuface().invalidate();
            setmActiveIndex(mActiveIndex);
            setSelectSufaceView(mVideoPanel.get(mActiveIndex).getVideoplaySuface());
        } else {
            mVideoPanel.get(mActiveIndex).getVideoplaySuface().setIsFocus(true);
            mVideoPanel.get(mActiveIndex).getVideoplaySuface().setPaintStrokeWidth(getDrawSelectBgWidth());
            mVideoPanel.get(mActiveIndex).getVideoplaySuface().setDrawFocus(isDrawSelectBorder());
            mVideoPanel.get(mActiveIndex).getVideoplaySuface().invalidate();
            setmActiveIndex(mActiveIndex);
            setSelectSufaceView(mVideoPanel.get(mActiveIndex).getVideoplaySuface());
        }
    }

    /**
     * Picks a layout from the window count. Counts accepted by CommonUtil.isPerfectSquare use the
     * grid. A count of 2 goes to the row (style 1), to small windows (style 0, only when the SDK
     * is above M, otherwise the row), or to the stack (style 2). Any other count uses the row.
     * With count 2 and a style outside 0 to 2, nothing is laid out.
     */
    public void moveVideoView(int w, int h) {
        if (mVideoPanel == null || mVideoPanel.size() == 0) {
            return;
        }

        // Clears small-window flags, translations and forced border colours before any layout, so
        // a previous small-window arrangement cannot leave panels shifted.
        resetPanelTransforms();

        if (CommonUtil.isPerfectSquare(mVideoiewcount)) {
            moveRegularVideoView(w, h);
        } else if (isSupportChangeSortMode(mVideoiewcount)) {
            if (screenStyle == 1) {
                moveUnRegularVideoView(w, h);
            } else if (screenStyle == 0) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    moveSmallWindowVideoView(w, h);
                } else {
                    moveUnRegularVideoView(w, h);
                }
            } else if (screenStyle == 2) {
                moveUpDownVideoView(w, h);
            }
        } else {
            moveUnRegularVideoView(w, h);
        }
    }

    /**
     * 重新布局规则视频播放
     * <p/>
     * for 九宫格模式
     *
     * @param w
     * @param h
     */
    private void moveRegularVideoView(int w, int h) {
        if (mVideoPanel == null || mVideoPanel.size() == 0) {
            return;
        }

        int cn = (int) Math.sqrt(mVideoiewcount);
        int itemW = (w - getDrawSelectBgWidth() * (cn - 1)) / cn;
        int itemH = (h - getDrawSelectBgWidth() * (cn - 1)) / cn;
        int index = 0;
        int pos = mBeginIndex;
        for (int i = 0; i < cn; i++) {
            for (int j = 0; j < cn; j++) {
                index = (i * cn + j + pos) % mVideoiewcount;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemW, itemH);
                FrameLayout.LayoutParams operParams = new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                // With ALIGN_PARENT_RIGHT the right margin fixes the position, and it is set to w
                // - itemW - leftMargin, so the cell still lands at leftMargin.
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.topMargin = i * itemH + (getDrawSelectBgWidth()) * i;
                params.bottomMargin = h - itemH - params.topMargin;
                params.leftMargin = j * itemW + getDrawSelectBgWidth() * j;
                params.rightMargin = w - itemW - params.leftMargin;
                // If the window count is larger than the number of panels, the loop stops here.
                // Later cells stay where they were and the zoom reset below is skipped.
                if (index >= mVideoPanel.size()) {
                    BCLLog.e("index >= mVideoPanel.size()");
                    return;
                }
                mVideoPanel.get(index).setVisibility(View.VISIBLE);
                mVideoPanel.get(index).setLayoutParams(params);
                mVideoPanel.get(index).getVideoplaySuface().setVisibility(VISIBLE);
                mVideoPanel.get(index).getVideoplaySuface().setPaintStrokeWidth(getDrawSelectBgWidth());
                mVideoPanel.get(index).getVideoplaySuface().setLayoutParams(operParams);
                mVideoPanel.get(index).setVideoMode(cn);
                mVideoPanel.get(index).getVideoplaySuface().invalidate();
                mVideoPanel.get(index).setLongClickable(true);
                mVideoPanel.get(index).refreshSurfaceView();
            }
        }

        if (mActiveIndex >= mVideoPanel.size()){
            BCLLog.e("mActiveIndex >= mVideoPanel.size()");
            return;
        }

        // Only the first child of the active surface is checked. When it is a ZoomableTextureView
        // it is zoomed out, so the new layout starts unzoomed.
        View initialView = mVideoPanel.get(mActiveIndex).getVideoplaySuface().getChildAt(0);
        if (initialView instanceof ZoomableTextureView) {
            ZoomableTextureView ztv = (ZoomableTextureView) initialView;
            ztv.zoomOut(false);
        }
    }

    /**
     * 重新布局非规则视频播放
     * <p/>
     * fro 一宫格、左右模式
     *
     * @param w
     * @param h
     */
    private void moveUnRegularVideoView(int w, int h) {
        if (mVideoPanel == null || mVideoPanel.size() == 0) {
            return;
        }

        // The integer square root is 1 for counts 1 to 3, so those counts all pass video mode 1 to
        // the panels.
        int cn = (int) Math.sqrt(mVideoiewcount);
        int itemW = (w - getDrawSelectBgWidth() * (mVideoiewcount - 1)) / mVideoiewcount;
        // The division comes before the multiplication, so the height is truncated. For example,
        // itemW 539 gives 539/16 = 33 and then 297, not 303. With w=1080, h=600 and 2 windows,
        // each cell is 539 wide and has a top margin of (600-297)/2 = 151.
        int itemH = itemW / 16 * 9;
        int index = 0;
        int pos = mBeginIndex;
        for (int i = 0; i < mVideoiewcount; i++) {
            index = (i + pos) % mVideoiewcount;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemW, itemH);
            FrameLayout.LayoutParams operParams = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.topMargin = (h - itemH) / 2;
            params.bottomMargin = params.topMargin;
            params.leftMargin = i * itemW + getDrawSelectBgWidth() * i;
            params.rightMargin = w - itemW - params.leftMargin;
            if (index >= mVideoPanel.size()) {
                BCLLog.e("index >= mVideoPanel.size()");
                return;
            }

            VideoPanel videoPanel = mVideoPanel.get(index);
            if (videoPanel == null) {
                return;
            }
            VideoSufaceView panelSufaceView = videoPanel.getVideoplaySuface();
            if (panelSufaceView == null) {
                return;
            }
            videoPanel.setVisibility(View.VISIBLE);
            videoPanel.setLayoutParams(params);

            videoPanel.setVideoMode(cn);

            panelSufaceView.setVisibility(VISIBLE);
            panelSufaceView.setPaintStrokeWidth(getDrawSelectBgWidth());
            panelSufaceView.setLayoutParams(operParams);
            panelSufaceView.invalidate();
            videoPanel.setLongClickable(true);
            videoPanel.refreshSurfaceView();
        }
        if (mActiveIndex >= mVideoPanel.size() ){
            BCLLog.e("mActiveIndex >= mVideoPanel.size()");
            return;
        }

        VideoPanel videoPanel = mVideoPanel.get(mActiveIndex);
        if (videoPanel == null) {
            return;
        }
        VideoSufaceView panelSufaceView = videoPanel.getVideoplaySuface();
        if (panelSufaceView == null) {
            return;
        }
        View initialView = panelSufaceView.getChildAt(0);
        if (initialView instanceof ZoomableTextureView) {
            ZoomableTextureView ztv = (ZoomableTextureView) initialView;
            if (ztv != null) {
                ztv.zoomOut(false);
            }
        }

    }

    /**
     * 重新布局3窗口视频播放 大小窗口
     * <p/>
     *
     * @param w
     * @param h
     */
    private void moveSmallWindowVideoView(int w, int h) {
        if (mVideoiewcount > VIDEO_MODE_THREE) {// 大于 ？窗口不进行处理
            return;
        }
        if (mVideoPanel == null || mVideoPanel.size() == 0) {
            return;
        }

        int index = 0;
        int pos = mBeginIndex;
        // 路索引下标
        int idx = -1;
        // Stops after the first match. If smallWindowFullIndex is not below the window count, no
        // panel gets the full-size layout.
        for (int i = 0; i < mVideoiewcount; i++) {
            idx = (i + pos) % mVideoiewcount;
            if (idx != smallWindowFullIndex) {
                continue;
            }
            index = idx;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
            FrameLayout.LayoutParams operParams = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.topMargin = 0;
            params.bottomMargin = 0;
            params.leftMargin = 0;
            params.rightMargin = 0;
            if (index >= mVideoPanel.size()) {
                BCLLog.e("index >= mVideoPanel.size()");
                return;
            }

            VideoPanel videoPanel = mVideoPanel.get(index);
            if (videoPanel == null) {
                return;
            }
            VideoSufaceView panelSufaceView = videoPanel.getVideoplaySuface();
            if (panelSufaceView == null) {
                return;
            }
            videoPanel.setVisibility(View.VISIBLE);
            videoPanel.setLayoutParams(params);

            videoPanel.setVideoMode(VIDEO_MODE_ONE);

            panelSufaceView.setVisibility(VISIBLE);
            panelSufaceView.setPaintStrokeWidth(getDrawSelectBgWidth());
            panelSufaceView.setLayoutParams(operParams);
            panelSufaceView.invalidate();
            videoPanel.setLongClickable(true);
            videoPanel.setZ(50);
            videoPanel.setSmallWindow(false);
            break;
        }

        for (int i = 0; i < mVideoiewcount; i++) {
            idx = (i + pos) % mVideoiewcount;
            if (idx == smallWindowFullIndex) {
                continue;
            }
            index = idx;

            int cn = 3;
            // A fixed 2 px is subtracted before dividing into thirds. For example, w=1080 gives
            // itemW 359 and itemH 359/16*9 = 198.
            int itemW = (w - (cn - 1)) / cn;
            int itemH = itemW / 16 * 9;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemW, itemH);
            FrameLayout.LayoutParams operParams = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // The base position is the bottom-left corner, inset by the stroke width.
            // applySmallWindowSnap converts it into a translation offset.
            params.topMargin = h - itemH - getDrawSelectBgWidth() * 2;
            params.bottomMargin = getDrawSelectBgWidth();
            params.leftMargin = getDrawSelectBgWidth();
            params.rightMargin = getDrawSelectBgWidth();
            if (index >= mVideoPanel.size()) {
                BCLLog.e("index >= mVideoPanel.size()");
                return;
            }

            VideoPanel videoPanel = mVideoPanel.get(index);
            if (videoPanel == null) {
                return;
            }
            VideoSufaceView panelSufaceView = videoPanel.getVideoplaySuface();
            if (panelSufaceView == null) {
                return;
            }
            videoPanel.setVisibility(View.VISIBLE);
            videoPanel.setLayoutParams(params);

            videoPanel.setVideoMode(VIDEO_MODE_THREE);

            panelSufaceView.setVisibility(VISIBLE);
            panelSufaceView.setPaintStrokeWidth(getDrawSelectBgWidth());
            //设置小窗口边框
            panelSufaceView.setForceFocusColor(true);
            panelSufaceView.setLayoutParams(operParams);
            panelSufaceView.invalidate();
            videoPanel.setLongClickable(true);
            // A higher Z draws above the full-size panel at 50, whatever the child order is.
            videoPanel.setZ(100);
            videoPanel.setSmallWindow(true);
            videoPanel.setSmallWindowDragListener(mSmallWindowDragListener);
            // Has to run after the layout params are set, because the offset is measured from this
            // base left and top. resetPanelTransforms zeroes it at the start of every layout.
            applySmallWindowSnap(videoPanel, w, h, itemW, itemH, params.leftMargin, params.topMargin);

            // Passes the surface to the delegate so the small window's surface can be brought in
            // front of the full-size one.
            if (delegate != null) {
                delegate.resetPanelToViewFront(panelSufaceView);
            }

        }
        if (mActiveIndex >= mVideoPanel.size() ){
            BCLLog.e("mActiveIndex >= mVideoPanel.size()");
            return;
        }

        VideoPanel videoPanel = mVideoPanel.get(mActiveIndex);
        if (videoPanel == null) {
            return;
        }
        VideoSufaceView panelSufaceView = videoPanel.getVideoplaySuface();
        if (panelSufaceView == null) {
            return;
        }

        View initialView = panelSufaceView.getChildAt(0);
        if (initialView instanceof ZoomableTextureView) {
            ZoomableTextureView ztv = (ZoomableTextureView) initialView;
            if (ztv != null) {
                ztv.zoomOut(false);
            }
        }
    }

    /**
     * Runs at the start of every moveVideoView and undoes what the small-window layout applies:
     * the small-window flag, both translations and the forced focus colour.
     */
    private void resetPanelTransforms() {
        if (mVideoPanel == null) {
            return;
        }
        for (VideoPanel videoPanel : mVideoPanel) {
            if (videoPanel == null) {
                continue;
            }
            videoPanel.setSmallWindow(false);
            videoPanel.setTranslationX(0f);
            videoPanel.setTranslationY(0f);
            VideoSufaceView panelSufaceView = videoPanel.getVideoplaySuface();
            if (panelSufaceView != null) {
                panelSufaceView.setForceFocusColor(false);
            }
        }
    }

    /**
     * VideoPanel.resolveSnapTarget returns the target left and top in parent coordinates. The
     * translation is the difference from the margin-based position. For example, a base left of 1
     * and a target x of 700 give translationX 699.
     */
    private void applySmallWindowSnap(VideoPanel videoPanel,
                                      int parentW,
                                      int parentH,
                                      int itemW,
                                      int itemH,
                                      int baseLeft,
                                      int baseTop) {
        if (videoPanel == null) {
            return;
        }
        float[] target = VideoPanel.resolveSnapTarget(
                smallWindowSnapEdge,
                smallWindowSnapAlongRatio,
                parentW,
                parentH,
                itemW,
                itemH);
        videoPanel.setTranslationX(target[0] - baseLeft);
        videoPanel.setTranslationY(target[1] - baseTop);
    }


    /**
     * 重新布局3窗口视频播放 上下分屏
     * <p/>
     *
     * @param w
     * @param h
     */
    private void moveUpDownVideoView(int w, int h) {
        if (mVideoiewcount > VIDEO_MODE_THREE) {// 大于 ？窗口不进行处理
            return;
        }
        if (mVideoPanel == null || mVideoPanel.size() == 0) {
            return;
        }

        int index = 0;
        int pos = mBeginIndex;
        for (int i = 0; i < mVideoiewcount; i++) {
            index = (i + pos) % mVideoiewcount;

            int itemW = w;
            int itemH = w / 16 * 9;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemW, itemH);
            FrameLayout.LayoutParams operParams = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.topMargin = (itemH + getDrawSelectBgWidth() )* i;
            // The rows below are counted from the panel index rather than the loop position; the
            // two match while mBeginIndex is 0.
            params.bottomMargin = (itemH + getDrawSelectBgWidth() )* (mVideoiewcount - index - 1);
            params.leftMargin = 0;
            params.rightMargin = 0;
            if (index >= mVideoPanel.size()) {
                BCLLog.e("index >= mVideoPanel.size()");
                return;
            }

            VideoPanel videoPanel = mVideoPanel.get(index);
            if (videoPanel == null) {
                return;
            }
            VideoSufaceView panelSufaceView = videoPanel.getVideoplaySuface();
            if (panelSufaceView == null) {
                return;
            }
            videoPanel.setVisibility(View.VISIBLE);
            videoPanel.setLayoutParams(params);

            videoPanel.setVideoMode(VIDEO_MODE_ONE);

            panelSufaceView.setVisibility(VISIBLE);
            panelSufaceView.setLayoutParams(operParams);
            panelSufaceView.invalidate();
            videoPanel.setLongClickable(true);
            videoPanel.refreshSurfaceView();
        }

        if (mActiveIndex >= mVideoPanel.size() ){
            BCLLog.e("mActiveIndex >= mVideoPanel.size()");
            return;
        }

        VideoPanel videoPanel = mVideoPanel.get(mActiveIndex);
        if (videoPanel == null) {
            return;
        }
        VideoSufaceView panelSufaceView = videoPanel.getVideoplaySuface();
        if (panelSufaceView == null) {
            return;
        }

        View initialView = panelSufaceView.getChildAt(0);
        if (initialView instanceof ZoomableTextureView) {
            ZoomableTextureView ztv = (ZoomableTextureView) initialView;
            if (ztv != null) {
                ztv.zoomOut(false);
            }
        }
    }

    public int getScreenNum() {
        return mVideoiewcount;
    }

    public int getScreenStyle() {
        return screenStyle;
    }

    /**
     * Alpha is on the 0–255 scale, so the blurred image is drawn partly transparent over the black
     * base layer.
     */
    private static final int FROSTED_ALPHA = 153;

    /** 仅双窗模式 + screenStyle == 1 时启用毛玻璃背景。 */
    public void updateBackground() {
        // The layout methods here do not call this, so run it after changing the count or style.
        // It shows the blur only for two windows in style 1 and restores plain black otherwise.
        boolean shouldShow = isSupportChangeSortMode(mVideoiewcount) && screenStyle == 1;
        if (shouldShow) {
            applyFrostedBackground();
        } else {
            clearFrostedBackground();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels any load still in flight and drops the drawable when the page leaves the window.
        releaseFrostedBackground();
    }

    private void applyFrostedBackground() {
        // Any previous request is cleared first, so at most one blurred load is pending.
        releaseFrostedBackground();
        mFrostedTarget = Glide.with(mContext)
                .load(com.pellarel.R.mipmap.img_list_default)
                .asBitmap()
                .transform(new BlurTransformation(mContext, 5, 8))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // 异步回调时再次校验当前模式
                        if (!(isSupportChangeSortMode(mVideoiewcount) && screenStyle == 1)) {
                            return;
                        }
                        mFrostedDrawable = new BitmapDrawable(getResources(), resource);
                        mFrostedDrawable.setAlpha(FROSTED_ALPHA);
                        // Layered over black so the partly transparent blurred bitmap shows black
                        // beneath it instead of whatever is behind the page.
                        LayerDrawable layers = new LayerDrawable(new Drawable[]{
                                new ColorDrawable(Color.BLACK),
                                mFrostedDrawable
                        });
                        setBackground(layers);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        // Called when Glide clears the target, for example through
                        // releaseFrostedBackground. The page falls back to plain black.
                        mFrostedDrawable = null;
                        setBackgroundColor(Color.BLACK);
                    }
                });
    }

    private void clearFrostedBackground() {
        releaseFrostedBackground();
        setBackgroundColor(Color.BLACK);
    }

    /**
     * Glide.clear cancels the target's request and releases its resource. Because the target
     * reference is dropped, a second call does nothing.
     */
    private void releaseFrostedBackground() {
        if (mFrostedTarget != null) {
            Glide.clear(mFrostedTarget);
            mFrostedTarget = null;
        }
        mFrostedDrawable = null;
    }

    /**
     * 按面板顺序获取当前窗口数内的 surfaceView 列表。
     */
    public List<VideoSufaceView> getCurrSurfaceView() {
        if (mVideoPanel == null || mVideoPanel.size() == 0) {
            return Collections.emptyList();
        }
        List<VideoSufaceView> surfaceViews = new ArrayList<>();
        for (int i = 0; i < getScreenNum(); i++) {
            if (i > mVideoPanel.size() - 1) {
                return null;
            }
            VideoPanel videoPanel = mVideoPanel.get(i);
            if (videoPanel == null) {
                continue;
            }
            surfaceViews.add(videoPanel.getVideoplaySuface());
        }
        return surfaceViews;
    }

    /**
     * The surface's own stored index is used as its list position; -1 means no surface.
     */
    private int getPanlIndex(VideoSufaceView surfaceView) {
        if (surfaceView == null) {
            return -1;
        }
        return surfaceView.getCurIndex();
    }


    /**
     * The guard used by the per-surface setters: the surface's index must fall within the current
     * surfaces, and the surface at that index must have the same view id. Otherwise the update is
     * dropped, so a surface that no longer matches its slot changes nothing.
     */
    public void setHostChannelCaption(VideoSufaceView surfaceView, String name, String sn) {
        if (surfaceView == null) {
            return;
        }
        int index = getPanlIndex(surfaceView);
        if (index > getCurrSurfaceView().size() - 1) {
            return;
        }
        VideoSufaceView modelSur = getCurrSurfaceView().get(index);
        if (modelSur == null) {
            return;
        }
        if (surfaceView.getId() == modelSur.getId()) {
            mVideoPanel.get(index).setVideoplayChanlName(name, sn);
        }
    }

    /**
     * Same index and id check as the caption setter, plus a null check on the panel before the
     * call.
     */
    public void setVideoVipSignVisible(VideoSufaceView surfaceView, boolean controllable) {
        if (surfaceView == null) {
            return;
        }
        int index = getPanlIndex(surfaceView);
        if (index > getCurrSurfaceView().size() - 1) {
            return;
        }
        VideoSufaceView modelSur = getCurrSurfaceView().get(index);
        if (modelSur == null) {
            return;
        }
        if (surfaceView.getId() == modelSur.getId()) {
            VideoPanel panel = mVideoPanel.get(index);
            if (panel != null) {
                panel.setVideoPlayChanlSignVisible(controllable);
            }
        }
    }


    /**
     * No range check: the surface's index must be a valid list position, or get throws
     * IndexOutOfBoundsException.
     */
    public VideoPanel getPannelBySufaceView(VideoSufaceView surfaceView) {
        if (surfaceView == null) {
            return null;
        }
        int index = getPanlIndex(surfaceView);
        return mVideoPanel.get(index);
    }

    /**
     * index must be a valid list position; there is no bounds check.
     */
    public VideoPanel getPannelByIndex(int index){
        return mVideoPanel.get(index);
    }


    /**
     * The null check on getCurrSurfaceView runs first, and a size no larger than the index rejects
     * out-of-range indices before get. A negative index is not checked.
     */
    public void setCodeRate(VideoSufaceView surfaceView, int codeRate) { //码流
        if (surfaceView == null) {
            return;
        }
        int index = getPanlIndex(surfaceView);
        if (getCurrSurfaceView() == null || getCurrSurfaceView().size() <= index) {
            return;
        }

        VideoSufaceView modelSur = getCurrSurfaceView().get(index);
        if (surfaceView.getId() != modelSur.getId()) {
            return;
        }

        if (mVideoPanel.size() <= index) {
            return;
        }

        VideoPanel panel = mVideoPanel.get(index);
        if (panel != null) {
            panel.setCodeRate(codeRate);
        }
    }

    /**
     * Unlike the other setters, this one does not check getCurrSurfaceView for null. It needs at
     * least as many panels as windows.
     */
    public void setRecordState(VideoSufaceView surfaceView, boolean recording) {
        if (surfaceView == null) {
            return;
        }
        int index = getPanlIndex(surfaceView);
        if (index > getCurrSurfaceView().size() - 1) {
            return;
        }
        VideoSufaceView modelSur = getCurrSurfaceView().get(index);
        if (surfaceView.getId() == modelSur.getId()) {
            mVideoPanel.get(index).setRecordState(recording);
        }
    }

    /**
     * The null check comes before the size check; the matched panel receives both the network
     * status and the status text.
     */
    public void setPlayStatus(VideoSufaceView surfaceView, int netStatus, String status) {
        if (surfaceView == null) {
            return;
        }
        int index = getPanlIndex(surfaceView);
        if (getCurrSurfaceView() == null || index > getCurrSurfaceView().size() - 1) {
            return;
        }
        VideoSufaceView modelSur = getCurrSurfaceView().get(index);
        if (surfaceView.getId() == modelSur.getId()) {
            mVideoPanel.get(index).setPlayStatus(netStatus, status);
        }
    }

    /**
     * Shows the block overlay with the description. Every early return except the id mismatch is
     * logged, and the second list-size check guards the get on mVideoPanel.
     */
    public void showVideoBlockView(VideoSufaceView surfaceView, String description) {
        if (surfaceView == null) {
            BCLLog.e("surfaceView == null");
            return;
        }
        int index = getPanlIndex(surfaceView);
        if (getCurrSurfaceView() == null || index > getCurrSurfaceView().size() - 1) {
            BCLLog.e("getCurrSurfaceView() == null || index > getCurrSurfaceView().size() - 1");
            return;
        }
        VideoSufaceView modelSur = getCurrSurfaceView().get(index);
        if (modelSur == null || surfaceView.getId() != modelSur.getId()) {
            return;
        }
        if (mVideoPanel == null || mVideoPanel.size() <= index) {
            BCLLog.e("mVideoPanel == null || mVideoPanel.size() <= index");
            return;
        }
        VideoPanel panel = mVideoPanel.get(index);
        if (panel != null) {
            panel.setVideoBlockView(true, description);
        }
    }

    /**
     * Mirror of showVideoBlockView. It hides the overlay and clears its text, with the same checks
     * and logging.
     */
    public void dismissVideoBlockView(VideoSufaceView surfaceView) {
        if (surfaceView == null) {
            BCLLog.e("surfaceView == null");
            return;
        }
        int index = getPanlIndex(surfaceView);
        if (getCurrSurfaceView() == null || index > getCurrSurfaceView().size() - 1) {
            BCLLog.e("getCurrSurfaceView() == null || index > getCurrSurfaceView().size() - 1");
            return;
        }
        VideoSufaceView modelSur = getCurrSurfaceView().get(index);
        if (modelSur == null || surfaceView.getId() != modelSur.getId()) {
            return;
        }
        if (mVideoPanel == null || mVideoPanel.size() <= index) {
            BCLLog.e("mVideoPanel == null || mVideoPanel.size() <= index");
            return;
        }
        VideoPanel panel = mVideoPanel.get(index);
        if (panel != null) {
            panel.setVideoBlockView(false, "");
        }
    }

    /**
     * Shows the switch-SD overlay with the description, using the same checks as the block
     * overlay.
     */
    public void showSwitchSDView(VideoSufaceView surfaceView, String description) {
        if (surfaceView == null) {
            BCLLog.e("surfaceView == null");
            return;
        }
        int index = getPanlIndex(surfaceView);
        if (getCurrSurfaceView() == null || index > getCurrSurfaceView().size() - 1) {
            BCLLog.e("getCurrSurfaceView() == null || index > getCurrSurfaceView().size() - 1");
            return;
        }
        VideoSufaceView modelSur = getCurrSurfaceView().get(index);
        if (modelSur == null || surfaceView.getId() != modelSur.getId()) {
            return;
        }
        if (mVideoPanel == null || mVideoPanel.size() <= index) {
            BCLLog.e("mVideoPanel == null || mVideoPanel.size() <= index");
            return;
        }
        VideoPanel panel = mVideoPanel.get(index);
        if (panel != null) {
            panel.setSwitchSDView(true, description);
        }
    }

    /**
     * Hides the switch-SD overlay and clears its text.
     */
    public void dismissSwitchSDView(VideoSufaceView surfaceView) {
        if (surfaceView == null) {
            BCLLog.e("surfaceView == null");
            return;
        }
        int index = getPanlIndex(surfaceView);
        if (getCurrSurfaceView() == null || index > getCurrSurfaceView().size() - 1) {
            BCLLog.e("getCurrSurfaceView() == null || index > getCurrSurfaceView().size() - 1");
            return;
        }
        VideoSufaceView modelSur = getCurrSurfaceView().get(index);
        if (modelSur == null || surfaceView.getId() != modelSur.getId()) {
            return;
        }
        if (mVideoPanel == null || mVideoPanel.size() <= index) {
            BCLLog.e("mVideoPanel == null || mVideoPanel.size() <= index");
            return;
        }
        VideoPanel panel = mVideoPanel.get(index);
        if (panel != null) {
            panel.setSwitchSDView(false, "");
        }
    }

    /**
     * No range or null check on the current surfaces, so the surface's index must be within them.
     * Only controllable reaches the panel.
     */
    public void setRetryBtnShow(VideoSufaceView surfaceView, int netStatus, boolean controllable) {
        if (surfaceView == null) {
            return;
        }
        int index = getPanlIndex(surfaceView);
        VideoSufaceView modelSur = getCurrSurfaceView().get(index);
        if (surfaceView.getId() == modelSur.getId()) {
            mVideoPanel.get(index).setChanlRetryLin(controllable);
        }
    }

    /**
     * Same unchecked lookup as setRetryBtnShow; shouldShow reaches the panel as the decrypt
     * overlay flag.
     */
    public void setDecrpyBtnShow(VideoSufaceView surfaceView, int netStatus, boolean shouldShow) {
        if (surfaceView == null) {
            return;
        }
        int index = getPanlIndex(surfaceView);
        VideoSufaceView modelSur = getCurrSurfaceView().get(index);
        if (surfaceView.getId() == modelSur.getId()) {
            mVideoPanel.get(index).setDecryptLin(shouldShow);
        }
    }

    /**
     * width and height are in dp. For example, at density 3 a height of 200 gives 597 px when
     * enlarging and 600 px when laying out again.
     */
    public void doubleTapVideoPannel(VideoPanel pannel, int width, int height) {
        // Both paths convert dp to pixels; only the enlarge path takes 1 dp off the height.
        int widthPx = SizeUtils.dp2px(width);
        int heightPx = SizeUtils.dp2px(height - 1);
        if (mShowMax) {
            Enlage(pannel, widthPx, heightPx);
        } else {
            moveVideoView(widthPx, SizeUtils.dp2px(height));
        }
    }


    /**
     * Hides every other panel within the window count and gives the chosen panel the full size at
     * the parent's top-left. Its surface is shifted 1 px right and down inside it. A later
     * moveVideoView makes the laid-out panels visible again.
     */
    public void Enlage(VideoPanel pannel, int width, int height) {

        for (int i = 0; i < mVideoiewcount; ++i) {
            if (i != pannel.getIndex()) {
                mVideoPanel.get(i).getVideoplaySuface().setVisibility(GONE);
                mVideoPanel.get(i).setVisibility(GONE);
            }
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        FrameLayout.LayoutParams operParams = new FrameLayout.LayoutParams(width, height);
        operParams.leftMargin = 1;
        operParams.topMargin = 1;

        mVideoPanel.get(pannel.getIndex()).setVisibility(VISIBLE);
        mVideoPanel.get(pannel.getIndex()).setLayoutParams(params);

        mVideoPanel.get(pannel.getIndex()).getVideoplaySuface().setVisibility(VISIBLE);
        mVideoPanel.get(pannel.getIndex()).getVideoplaySuface().setLayoutParams(operParams);

    }

    /**
     * Discards every panel and builds count new ones, putting temp in at position index. The
     * active focus and selection move to index instead of 0. Block overlays are carried over by
     * position. index must be in [0, count), and temp must not be null.
     */
    public void setVideoView(final VideoPanelDelegate delegate, final int count, final int style, VideoPanel temp,final  int index) {
        this.mVideoiewcount = count;
        this.screenStyle = style;

        //记录各窗口的视频锁定状态
        Map<Integer, String> videoBlockStatusMap = new HashMap<>();
        // Block states are read before the list is cleared, because the rebuilt panels start
        // without them.
        if (mVideoPanel != null && !mVideoPanel.isEmpty()) {
            for (int i = 0; i < mVideoPanel.size(); ++i) {
                VideoPanel panel = mVideoPanel.get(i);
                if (panel != null && panel.isVideoBlockShow()) {
                    videoBlockStatusMap.put(i, panel.getVideoBlockDescription());
                }
            }
        }

        List<View> viewList = new ArrayList<>();
        // The snapshot and clear happen under the list lock; the views are removed afterwards,
        // outside it.
        synchronized (mVideoPanel) {
            viewList.addAll(mVideoPanel);
            mVideoPanel.clear();
        }
        for (View v : viewList) {
            if (v != null) {
                removeView(v);
            }
        }
        for (int i = 0; i < count; i++) {
            VideoPanel panel = VideoPanel.initWithFrame(getContext(), i);
            // The fresh panel created for this position is replaced by temp, which is renumbered
            // to i.
            if (i == index) {
                temp.setIndex(i);
                panel = temp;
            }
            panel.setScreenNum(count);
            panel.setScreenStyle(style);

            VideoSufaceView panelSufaceView = panel.getVideoplaySuface();
            panelSufaceView.setCurIndex(i);

            panel.setDelegate(delegate);

            panel.setVisibility(VISIBLE);
            panel.setClickable(false);
            panel.setFocusable(false);
            panelSufaceView.setPaintStrokeWidth(getDrawSelectBgWidth());
            panelSufaceView.setDrawFocus(isDrawSelectBorder());
            panel.setFocusableInTouchMode(false);
            panel.setHapticFeedbackEnabled(false);

            // Every panel was removed from this page above, so a parent found here can only be
            // another container.
            ViewGroup parent = (ViewGroup) panel.getParent();
            if (parent != null && parent != this) {
                parent.removeView(panel);
            }
            this.addView(panel);
            mVideoPanel.add(panel);
        }
        mActiveIndex = index;
        mBeginIndex = 0;
        // The focus flag is set only on the active panel; the new panels are not cleared one by
        // one as in the other variant.
        mVideoPanel.get(index).getVideoplaySuface().setPaintStrokeWidth(getDrawSelectBgWidth());
        mVideoPanel.get(mActiveIndex).getVideoplaySuface().setIsFocus(true);

        setSelectSufaceView(mVideoPanel.get(mActiveIndex).getVideoplaySuface());
        setSelectPannel(mVideoPanel.get(index));

        //恢复锁定状态
        for (Map.Entry<Integer, String> entry : videoBlockStatusMap.entrySet()) {
            int lockStatusIndex = entry.getKey();
            String description = entry.getValue();
            if (lockStatusIndex < mVideoPanel.size()) {
                VideoPanel lockingPanel = mVideoPanel.get(lockStatusIndex);
                if (lockingPanel != null) {
                    lockingPanel.setVideoBlockView(true, description);
                }
            }
        }
    }

    /**
     * 获取网速
     *
     * @return int
     */
    public int getNetworkSpeed() {
        if (mVideoPanel == null) {
            return 0;
        }
        int minSpeed = Integer.MAX_VALUE;
        for (VideoPanel videoPanel : mVideoPanel) {
            if (videoPanel == null) {
                continue;
            }
            minSpeed = Math.min(minSpeed, videoPanel.getNetworkSpeed());
        }
        return minSpeed;
    }

    /**
     * 设置播放SurfaceView背景
     *
     * @param surface
     * @param urls
     */
    public void setVideoPlaySurfaceBg(VideoSufaceView surface, ArrayList<String> urls) {
        if (mVideoPanel == null) {
            return;
        }
        if (surface == null) {
            return;
        }
        int index = getPanlIndex(surface);
        List<VideoSufaceView> currSurfaceView = getCurrSurfaceView();
        if (currSurfaceView == null) {
            BCLLog.e("currSurfaceView == null");
            return;
        }
        if (index < 0 || index > currSurfaceView.size() - 1) {
            return;
        }
        if (mVideoPanel.size() <= index) {
            return;
        }
        VideoSufaceView modelSur = currSurfaceView.get(index);
        if (surface.getId() == modelSur.getId()) {
            mVideoPanel.get(index).setVideoPlaySurfaceBg(urls);
        }
    }

    /**
     * 是否展示缩略图
     * @param surface 视频surface
     * @return 结果
     */
    public boolean isShowThumbnail(VideoSufaceView surface){
        if (mVideoPanel == null) {
            return false;
        }
        if (surface == null) {
            return false;
        }

        int index = getPanlIndex(surface);
        List<VideoSufaceView> currSurfaceView = getCurrSurfaceView();
        if (currSurfaceView == null) {
            BCLLog.e("currSurfaceView == null");
            return false;
        }
        if (index < 0 || index > currSurfaceView.size() - 1) {
            return false;
        }
        if (mVideoPanel.size() <= index) {
            return false;
        }
        VideoSufaceView modelSur = currSurfaceView.get(index);
        if (surface.getId() == modelSur.getId()) {
            return mVideoPanel.get(index).isShowThumbnail();
        }
        return false;
    }


    /**
     * 获取监控播放状态
     * @param surface 监控播放视频surface
     * @return play status，无效时返回 -1
     */
    public int getPlayStatus(VideoSufaceView surface){
        int index;
        if (mVideoPanel == null) {
            return -1;
        }
        index = getPanlIndex(surface);
        List<VideoSufaceView> currSurfaceView = getCurrSurfaceView();
        if (surface == null || currSurfaceView == null || index < 0 || index > currSurfaceView.size() - 1) {
            return -1;
        }
        VideoSufaceView modelSur = currSurfaceView.get(index);
        if(modelSur == null){
            return -1;
        }
        if (surface.getId() == modelSur.getId()) {
            VideoPanel videoPanel = mVideoPanel.get(index);
            return index < mVideoPanel.size() && videoPanel != null
                    ? videoPanel.getPlayStatus() : -1;
        }
        return -1;
    }

    /**
     * 播放描述
     * @param surface 播放surfaceView
     * @return description
     */
    public String getPlayDescription(VideoSufaceView surface){
        int index ;
        if (mVideoPanel == null) {
            return "";
        }
        index = getPanlIndex(surface);
        List<VideoSufaceView> currSurfaceView = getCurrSurfaceView();
        if (surface == null || currSurfaceView == null || index < 0 || index > currSurfaceView.size() - 1) {
            return "";
        }
        VideoSufaceView modelSur = currSurfaceView.get(index);
        if(modelSur == null){
            return "";
        }
        if (surface.getId() == modelSur.getId()) {
            VideoPanel videoPanel = mVideoPanel.get(index);
            return index < mVideoPanel.size() && videoPanel != null
                    ? videoPanel.getPlayDescription() : "";
        }
        return "";
    }

    /**
     * 小窗模式下全屏 view 的索引
     */
    public int getSmallWindowFullIndex() {
        return smallWindowFullIndex;
    }

    /**
     * 返回当前选中面板的索引，无选中面板时返回 0。
     */
    public int getSelectedPanelIndex() {
        VideoPanel panel = geSelectPannel();
        if (panel == null) {
            return 0;
        }
        return panel.getIndex();
    }

    /**
     * 设置小窗模式下全屏 view 的索引
     */
    public void setSmallWindowFullIndex(int smallWindowFullIndex) {
        this.smallWindowFullIndex = smallWindowFullIndex;
    }

    /**
     * 返回 panel.getIndex() 等于 {@link #getSmallWindowFullIndex()} 的面板，即小窗模式下的大窗 Panel。
     */
    public VideoPanel getSmallWindowFullVideoPanel() {
        if (mVideoPanel == null || mVideoPanel.size() <= smallWindowFullIndex) {
            return null;
        }
        for (int i = 0; i < mVideoPanel.size(); i++) {
            VideoPanel p = mVideoPanel.get(i);
            if (p != null && p.getIndex() == smallWindowFullIndex) {
                return p;
            }
        }
        return null;
    }

    public void setDeviceListSceneChecker(DeviceListSceneChecker checker) {
        this.deviceListSceneChecker = checker;
    }

    /**
     * false when no checker has been set.
     */
    private boolean isDeviceListScene() {
        return deviceListSceneChecker != null && deviceListSceneChecker.isDeviceListScene();
    }

    /**
     * 上下分屏模式（screenStyle == 2）+ 设备列表场景下强制隐藏选中焦点边框，其余场景尊重 {@link #setDrawSelectBorder}。
     */
    public boolean isDrawSelectBorder() {
        if (screenStyle == 2 && isDeviceListScene()) {
            return false;
        }
        return drawSelectBorder;
    }

    /**
     * 外层可控制是否需要绘制选中态边框，默认开启。
     */
    public void setDrawSelectBorder(boolean drawSelectBorder) {
        this.drawSelectBorder = drawSelectBorder;
    }

    /**
     * Serves as both the gap between cells and the focus stroke width, in raw pixels. A single
     * panel gets 0 so it fills the page with no border; any other count gets 1 px. dp2px(1)
     * applies only when the list is null.
     */
    private int getDrawSelectBgWidth() {
        if (mVideoPanel == null) {
            return SizeUtils.dp2px(1);
        }

        if (mVideoPanel.size() == 1) {
            return 0;
        }

        return 1;
    }


    /**
     * 设置是否开启超分辨率
     * @param surface
     * @param isOpen
     * @param resolutionBean
     */
    public void setOpenSuperResolution(VideoSufaceView surface, boolean isOpen, TDSuperResolutionBean resolutionBean) {
        if (mVideoPanel == null) {
            return;
        }
        if (surface == null) {
            return;
        }
        int index = getPanlIndex(surface);
        List<VideoSufaceView> currSurfaceView = getCurrSurfaceView();
        if (currSurfaceView == null) {
            BCLLog.e("currSurfaceView == null");
            return;
        }
        if (index < 0 || index > currSurfaceView.size() - 1) {
            return;
        }
        if (mVideoPanel.size() <= index) {
            return;
        }
        VideoSufaceView modelSur = currSurfaceView.get(index);
        if (surface.getId() == modelSur.getId()) {
            mVideoPanel.get(index).setOpenSuperResolution(isOpen, resolutionBean);
        }
    }

    /**
     * 是否展示数码放大按钮
     *
     * @param surface 对应surface
     * @param isShow  是否显示
     */
    public void setScaleVisibility(VideoSufaceView surface, boolean isShow) {
        if (mVideoPanel == null) {
            return;
        }
        if (surface == null) {
            return;
        }
        int index = getPanlIndex(surface);
        List<VideoSufaceView> currSurfaceView = getCurrSurfaceView();
        if (currSurfaceView == null) {
            BCLLog.e("currSurfaceView == null");
            return;
        }
        if (index < 0 || index > currSurfaceView.size() - 1) {
            return;
        }
        if (mVideoPanel.size() <= index) {
            return;
        }
        VideoSufaceView modelSur = currSurfaceView.get(index);
        if (surface.getId() == modelSur.getId()) {
            mVideoPanel.get(index).setScaleVisibility(isShow);
        }
    }

    /**
     * 设置数码放大比例
     *
     * @param surface 对应surface
     * @param scale   当前比例
     */
    public void setScaleText(VideoSufaceView surface, float scale) {
        if (mVideoPanel == null) {
            return;
        }
        if (surface == null) {
            return;
        }
        int index = getPanlIndex(surface);
        List<VideoSufaceView> currSurfaceView = getCurrSurfaceView();
        if (currSurfaceView == null) {
            BCLLog.e("currSurfaceView == null");
            return;
        }
        if (index < 0 || index > currSurfaceView.size() - 1) {
            return;
        }
        if (mVideoPanel.size() <= index) {
            return;
        }
        VideoSufaceView modelSur = currSurfaceView.get(index);
        if (surface.getId() == modelSur.getId()) {
            mVideoPanel.get(index).setScaleText(scale);
        }
    }

    /**
     * Only the upper bound and null are checked, so a negative index would reach get. All six zoom
     * arguments go to the panel together.
     */
    public void setQuickZoomLevelAndSliderLevel(VideoSufaceView surfaceView, float[] quickLevels, float[] sliderLevels
            , float maxQuickZoomLevel, float maxSliderLevel, int quickZoomLevelIndex, int sliderLevelIndex) {
        if (surfaceView == null) {
            return;
        }
        int index = getPanlIndex(surfaceView);
        if (getCurrSurfaceView() == null || getCurrSurfaceView().size() <= index) {
            return;

        }
        VideoSufaceView modelSur = getCurrSurfaceView().get(index);
        if (surfaceView.getId() == modelSur.getId()) {
            mVideoPanel.get(index).setQuickZoomLevelAndSliderLevel(quickLevels, sliderLevels, maxQuickZoomLevel, maxSliderLevel,
                    quickZoomLevelIndex, sliderLevelIndex);
        }
    }

    /**
     * 设备是否支持超分辨率控制
     * @param surfaceView 对应surface
     * @param supported 是否支持
     */
    public void setSuperResolutionControlSupported(VideoSufaceView surfaceView, boolean supported) {
        if (surfaceView == null || mVideoPanel == null) {
            return;
        }
        int index = getPanlIndex(surfaceView);
        if (getCurrSurfaceView() == null || getCurrSurfaceView().size() <= index) {
            return;
        }
        VideoSufaceView modelSur = getCurrSurfaceView().get(index);
        if (surfaceView.getId() == modelSur.getId()) {
            if (index < mVideoPanel.size()) {
                mVideoPanel.get(index).setSuperResolutionControlSupported(supported);
            }
        }
    }

    /**
     * true only for exactly 2 windows. moveVideoView's style-based layouts and the frosted
     * background both depend on it.
     */
    private boolean isSupportChangeSortMode(int videoCount) {
        return videoCount == 2;
    }
}
