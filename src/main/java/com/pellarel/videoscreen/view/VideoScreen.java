/*
 * Splits a number of video channels into pages of windows and shows them as swipeable pages of a
 * NoScrollViewPager, where each page is a VideoPage holding VideoPanel windows. setChannelNumber
 * and setScreenStyle only store values, and setScreeNum later reads them to rebuild the page list,
 * reusing pages from a FIFO pool and keeping the selected panel. Panels report taps, zoom and
 * button presses through the VideoPanelDelegate callbacks; these update selection on the page at
 * mCurrentIndex and forward to the VideoScreenDelegate. Most public methods first check that
 * mCurrentIndex lies inside the page list and then act on that page. The inner page listener
 * records the previous and current page index on selection, and hands the selection over to the
 * new page once scrolling stops.
 */
package com.pellarel.videoscreen.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ThreadUtils;
import com.pellarel.R;
import com.pellarel.videoscreen.contract.VideoPanelDelegate;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.basesdk.bean.TDSuperResolutionBean;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/***
 *
 * 分屏模块
 *
 */
public class VideoScreen extends FrameLayout implements VideoPanelDelegate,PlayPageAdapter.playPageListener {
    /**
     * Set by every constructor before init runs, because init inflates the layout and creates the
     * adapter with it.
     */
    private Context mContext;
    /**
     * Surfaces of the previously and the newly selected page; onPageSelected rotates them, and
     * both lists are passed to the delegate on selection and again when the swipe settles.
     */
    List<VideoSufaceView> oldSufaces = new ArrayList<>();
    List<VideoSufaceView> newSufaces = new ArrayList<>();
    /**
     * Kept in a field so setAdapterScreeNum can add the same listener back after clearing all
     * listeners for the rebuild.
     */
    private PlayViewPageListener playViewPageListener;

    /**
     * 分屏列表核心容器：VideoPage 是分屏的 "页容器"（与 ViewPager 的 Page 对应），通过 PlayPageAdapter 适配到 ViewPager 中
     */
    private PlayPageAdapter adapter;
    /**
     * The same list instance is handed to the adapter in init; setAdapterScreeNum clears and
     * refills it in place and then passes it to updateData.
     */
    private List<VideoPage> list = new ArrayList<>();
    private NoScrollViewPager videoScreenVp;
    /**
     * Pool of pages: a rebuild offers every current page and polls back only as many as it needs,
     * so surplus pages wait here, and releaserPager also returns pages to it; FIFO order means
     * reused pages keep their previous order.
     */
    private Queue<VideoPage> videoPageQueue = new LinkedList<>();

    /**
     * 分页索引：
     * mCurrentIndex/mlastCurrentIndex：当前 ViewPager 的页索引（即当前分屏是第几页）和上一页索引
     */
    private int mCurrentIndex; // mCurrentIndex：表示当前 ViewPager 的页索引（即当前分屏是第几页）
    /**
     * Index of the page shown before the last selection; the selection handovers take the old
     * selected panel from this page.
     */
    private int mlastCurrentIndex;

    /**
     * Total number of channels; a rebuild makes ceil(channelNumber / windowsPerPage) pages, so the
     * default of 1 gives one page.
     */
    private int channelNumber = 1;
    private VideoScreenDelegate screenDelegate;
    /**
     * 1 sizes pages for portrait as screen width by 16:9 height; any other value uses the full
     * window size; the two fullScreen methods set it.
     */
    private int orientation = 1;
    /**
     * Only copied into pages created during a rebuild, so a change does not reach pages that
     * already exist.
     */
    private boolean drawSelectBorder = true;
    /**
     * Set by onPageSelected and cleared after the idle-state handover, so that handover runs once
     * per real page change and not on every idle scroll state.
     */
    private boolean isOnPageSelected = false;
    private VideoPage.DeviceListSceneChecker mDeviceListSceneChecker;
    private int screenIndex = -1;
    /**
     * Set by vp_openZoom; paging is locked for as long as it is true.
     */
    private boolean zoomState = false;
    /**
     * A value of 0 means no override, so the landscape and playback sizes are computed from the
     * screen instead.
     */
    private int fullScreenWidth = 0, fullScreenHeight = 0, fullPlaybackScreenWidth = 0, fullPlaybackScreenHeight = 0;
    private VideoPage oldPage;
    private VideoPage newPage;
    /**
     * Page count as produced by Math.ceil, e.g. 9 channels at 4 windows gives ceil(2.25) = 3.0.
     */
    private double page = 0;
    private boolean isPlayBack = false;
    private int screenStyle = 0;
    /**
     * Panel index shown full-size in the small-window layout; each rebuild pushes it to every
     * page.
     */
    private int smallWindowFullIndex = 0;
    /**
     * Snap edge and ratio of the small window, kept here so that pages created in later rebuilds
     * receive the same values.
     */
    private int smallWindowSnapEdge = 0;
    private float smallWindowSnapAlongRatio = 1f;

    /***
     * 构造器
     * @param context
     */
    public VideoScreen(Context context) {
        super(context);
        // The context must be stored before init, which uses it for inflation and for the adapter.
        mContext = context;
        init();
    }

    public VideoScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public VideoScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public boolean isZoomState() {
        return zoomState;
    }


    public double getPage() {
        return page;
    }

    public void setPlayBack(boolean playBack) {
        isPlayBack = playBack;
    }

    public int getLastpage() {
        return mlastCurrentIndex;
    }

    public void setChannelNumber(int channelNumber) {
        // Only stored and logged; the page layout changes on the next setScreeNum.
        BCLLog.d("setChannelNumber----" + channelNumber);
        this.channelNumber = channelNumber;
    }

    /***
     * 设置默认样式
     */
    public void init() {
        // Inflates into this view itself, so findViewById on the next line can find the pager.
        inflate(mContext, R.layout.cw_video_screen, this);
        videoScreenVp = findViewById(R.id.video_screen_vp);
        //设置预缓存至只预缓存1个
        videoScreenVp.setOffscreenPageLimit(1);
        playViewPageListener = new PlayViewPageListener();
        // The listener has to be attached before any page change, so mCurrentIndex and
        // mlastCurrentIndex stay in step with the pager.
        videoScreenVp.addOnPageChangeListener(playViewPageListener);
        mCurrentIndex = 0;
        mlastCurrentIndex = 0;
        // The adapter keeps the list reference, so the in-place refills made by setAdapterScreeNum
        // reach it through updateData.
        adapter = new PlayPageAdapter(list, mContext);
        videoScreenVp.setAdapter(adapter);
    }

    public void clearResouse() {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Empties the cached surfaces and the page pool; the page list and the adapter are left as
        // they are.
        if(oldSufaces != null) {
            oldSufaces.clear();
        }
        if(newSufaces != null) {
            newSufaces.clear();
        }
        if(videoPageQueue != null) {
            videoPageQueue.clear();
        }
    }

    /***
     * 获取当前窗口的VideoPanel
     * @param current 当前Pager
     * @param groupPanelIndex 当前窗口索引（Pager里面的）
     * @return
     */
    public VideoPanel getVideoPanel(int current, int groupPanelIndex) {
        // Returns null when either the page index or the panel index is past its list; otherwise
        // returns the panel at that slot of that page.
        if (list == null) {
            return null;
        }
        //current大于最大索引了，退出
        if (current >= list.size()) {
            return null;
        }
        VideoPage videoPage = list.get(current);
        if(videoPage == null) {
            return null;
        }
        //groupPanelIndex 大于等于窗口的总数，退出
        if (groupPanelIndex >= list.get(current).getVideoPanelSize()) {
            return null;
        }
        VideoPanel videoPanel = list.get(current).getPannelByIndex(groupPanelIndex);
        return videoPanel;
    }

    public void setScroll(boolean allow) {
        // The flag is passed to setNoScroll unchanged, so true turns paging off.
        videoScreenVp.setNoScroll(allow);
    }

    @Override
    public void vp_onSmallWindowDrag(boolean drag) {
        // A drag in progress passes true, which locks paging so the drag is not read as a page
        // swipe.
        setScroll(drag);
    }

    @Override
    public void vp_onSmallWindowSnapChanged(int snapEdge, float alongRatio) {
        // The snap is remembered before it is reported, so a later rebuild gives new pages the
        // same position.
        smallWindowSnapEdge = snapEdge;
        smallWindowSnapAlongRatio = alongRatio;
        if (screenDelegate != null) {
            screenDelegate.vs_onSmallWindowSnapChanged(snapEdge, alongRatio);
        }
    }

    public void setSmallWindowSnap(int snapEdge, float alongRatio) {
        // Stores the snap and pushes it to every existing page; unlike the panel callback above,
        // it does not notify the delegate.
        smallWindowSnapEdge = snapEdge;
        smallWindowSnapAlongRatio = alongRatio;
        if (list == null) {
            return;
        }
        for (VideoPage videoPage : list) {
            if (videoPage != null) {
                videoPage.setSmallWindowSnap(snapEdge, alongRatio);
            }
        }
    }

    @Override
    public void vp_siginTapVideoPannel(VideoPanel videoPanel) {
        if (list == null) {
            return;
        }
        // Plain single-tap selection on the current page; a missing page or an empty selection
        // makes it do nothing.
        if (mCurrentIndex >= list.size() || mCurrentIndex < 0) {
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage.geSelectPannel() == null) {
            return;
        }
        // In the small-window layout, a tap on any panel other than the full-size one is ignored
        // here; vp_siginTapVideoPannelConfirmed performs that swap.
        if (ScreenUtils.isShowSmallWindowScreen(getScreenNum(), getCurScreenStyle()) &&
                videoPanel != null && videoPanel.getIndex() != videoPage.getSmallWindowFullIndex()) {
            return;
        }
        videoPage.switchActiveView(videoPanel);
        // The old surface is read before setSelectPannel, so the delegate receives the before and
        // after surfaces of one change.
        VideoSufaceView beforePanl = videoPage.geSelectPannel().getVideoplaySuface();
        // Comparing ids keeps the panel selected when the tap lands on the panel that is already
        // selected.
        if (videoPanel != null && videoPage.geSelectPannel().getId() != videoPanel.getId()) {
            videoPage.geSelectPannel().unSelectedPanel();
        }
        if (videoPanel != null) {
            videoPage.setSelectPannel(videoPanel);
            vs_selectedPanlChanged(beforePanl, videoPanel.getVideoplaySuface());
        }
    }

    /**
     * While true, double taps are dropped before any selection or zoom toggle.
     */
    boolean filterDoubleClick = false;

    public void filterDoubleClick(boolean filterDoubleClick) {
        this.filterDoubleClick = filterDoubleClick;
    }

    @Override
    public void vp_doubleTapVideoPannel(VideoPanel videoPanel) {
        if (filterDoubleClick) {
            return;
        }
        if (list == null) {
            return;
        }
        // Same bounds rule as the other callers: the current index must lie in 0..size-1.
        if (mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage.geSelectPannel() == null) {
            return;
        }
        if (ScreenUtils.isShowSmallWindowScreen(getScreenNum(), getCurScreenStyle()) &&
                videoPanel != null && videoPanel.getIndex() != videoPage.getSmallWindowFullIndex()) {
            return;
        }
        // Runs the plain selection and then the small-window confirmation, so a double tap also
        // selects the panel.
        vp_siginTapVideoPannel(videoPanel);
        vp_siginTapVideoPannelConfirmed(videoPanel);
        // Flips the page's maximised flag on each accepted double tap; the delegate is told after
        // the flip.
        videoPage.mShowMax = !videoPage.mShowMax;
        if (screenDelegate != null) {
            screenDelegate.vs_DoubleClickPanel(videoPanel);
        }
        // The two calls above may already have selected videoPanel, so previousSurface can be the
        // same surface as the new one here.
        VideoSufaceView previousSurface = videoPage.geSelectPannel()
                .getVideoplaySuface();

        if (videoPanel != null && videoPage.geSelectPannel().getId() != videoPanel.getId()) {
            videoPage.geSelectPannel().unSelectedPanel();
        }
        if (videoPanel != null) {
            videoPage.setSelectPannel(videoPanel);
            vs_selectedPanlChanged(previousSurface, videoPanel.getVideoplaySuface());
        }
    }


    @Override
    public void vp_onClickRetrBtn(VideoPanel videoPanel) {
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return;
        }

        // The delegate hears about the retry before the panel is selected; videoPanel is
        // dereferenced here when a delegate is set, so callers pass a non-null panel.
        if (screenDelegate != null) {
            screenDelegate.vs_onClickRetryBtn(videoPanel.getVideoplaySuface());
        }

        vp_siginTapVideoPannel(videoPanel);
        vp_siginTapVideoPannelConfirmed(videoPanel);
    }

    @Override
    public void vp_onClickDecrypBtn(VideoPanel videoPanel) {
        // A null panel is rejected first, because its surface is passed to the delegate below.
        if (videoPanel == null) {
            return;
        }
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        ScreenUtils.isShowSmallWindowScreen(getScreenNum(), getCurScreenStyle());

        if (screenDelegate != null) {
            // As with retry, the delegate is told first and then the panel goes through both
            // selection steps.
            screenDelegate.vs_onClickDecrpytBtn(videoPanel.getVideoplaySuface());
        }

        vp_siginTapVideoPannel(videoPanel);
        vp_siginTapVideoPannelConfirmed(videoPanel);
    }

    @Override
    public void vp_onScroll(boolean value) {
        setScroll(value);
    }

    @Override
    public void vp_setOpenZoom(boolean value) {
        // Zoom is switched only on the selected panel of the current page.
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage == null) {
            return;
        }
        VideoPanel videoPanel = videoPage.geSelectPannel();
        if (videoPanel != null) {
            videoPanel.setOpenZoom(value);
        }
    }

    @Override
    public void vp_openZoom(boolean value) {
        // Records the zoom state and locks paging for as long as zoom is on, so swipes inside a
        // zoomed picture do not change the page.
        zoomState = value;
        videoScreenVp.setNoScroll(value);
    }

    @Override
    public void vp_setHardCode(VideoSufaceView videoSufaceView, int codeType) {
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return;
        }
        if (videoSufaceView == null) {
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage == null) {
            return;
        }
        // Only the current page is searched for the panel owning this surface; a surface on
        // another page is left unchanged.
        VideoPanel videoPanel = videoPage.getPannelBySufaceView(videoSufaceView);
        if (videoPanel != null) {
            videoPanel.setCodeType(codeType);
        }
    }

    private void setAdapterScreeNum(int num) {
        // Rebuilds the pages for num windows each, keeping the selected panel object; num of 0 or
        // below is treated as 1.
        if (num <= 0) { num = 1;  }
        List<VideoPanel> videoPanels = null;
        VideoPanel saveVideoPalyView = null;
        // The selected panel is taken out of both the page's child views and its panel list by
        // getIndex, so a panel's index has to match its position in both.
        if (list != null && list.size() > 0) {
            //保存 当前已经存在的 videoPalyView
            VideoPanel selectedPanel = null;
            if (mCurrentIndex < list.size()) {
                selectedPanel = list.get(mCurrentIndex).geSelectPannel();
                videoPanels = list.get(mCurrentIndex).getmVideoPanel();
            }

            if (selectedPanel != null && videoPanels != null) {
                list.get(mCurrentIndex).removeViewAt(selectedPanel.getIndex());
                saveVideoPalyView = videoPanels.remove(selectedPanel.getIndex());
            }
        }
        int globalCurrentIndex = -1;
        // Flat channel position of the selection, using the window count of the current page,
        // which still holds the old layout: page 1 of a 4-window layout with panel 2 gives 1 * 4 +
        // 2 = 6.
        if (list != null && list.size() > 0 && mCurrentIndex < list.size()
                && list.get(mCurrentIndex).geSelectPannel() != null) {
            int pannel = list.get(mCurrentIndex).geSelectPannel().getIndex();
            globalCurrentIndex = mCurrentIndex * getScreenNum() + pannel;
        }

        // Every page goes back into the pool before the list is emptied, so the refill below
        // reuses existing pages first and in their old order.
        for (int i = 0; i < list.size(); i++) {
            VideoPage videoPage = list.get(i);
            videoPageQueue.offer(videoPage);
        }
        list.clear();
        // e.g. 9 channels at 4 windows gives 3 pages, and 4 channels at 4 windows gives 1.
        page = Math.ceil((double) channelNumber / num);
        int vpMaxCount = videoPageQueue.size();
        // When fewer pages are needed than the pool holds, the rest stay pooled for a later
        // rebuild.
        if (page <= vpMaxCount) {
            for (int i = 0; i < page; i++) {
                list.add(videoPageQueue.poll());
            }
        } else {
            for (int i = 0; i < vpMaxCount; i++) {
                list.add(videoPageQueue.poll());
            }

            for (int j = 0; j < (page - vpMaxCount); j++) {
                // Pages missing from the pool are created with the stored style and then given the
                // border flag and the scene checker that existing pages received.
                VideoPage videoPage = new VideoPage(mContext, 2,this,num,screenStyle);
                videoPage.setDrawSelectBorder(isDrawSelectBorder());
                videoPage.setDeviceListSceneChecker(mDeviceListSceneChecker);
                list.add(videoPage);
            }
        }

        // Both indices fall back to page 0 when the new page count no longer covers them.
        if (mCurrentIndex < 0||mCurrentIndex>=list.size()) {
            mCurrentIndex = 0;
        }
        if (mlastCurrentIndex < 0||mlastCurrentIndex>=list.size()) {
            mlastCurrentIndex = 0;
        }

        // Page that receives the saved panel: flat position 6 at 4 windows gives page 1, slot 6 %
        // 4 = 2; at 9 windows it gives page 0, slot 6. With globalCurrentIndex -1 no panel was
        // saved, so no page matches.
        int newlastpager = globalCurrentIndex / num;
        int currentIndex = -1;
        // Portrait pages use the cached vertical screen width and a 16:9 height derived from it.
        int width = ScreenUtils.getCacheVerScreenWidth();
        int height = getHeightByWidth(width);
        for (int i = 0; i < list.size(); i++) {
            VideoPage videoPage = list.get(i);
            if (videoPage == null) {
                continue;
            }
            // Each page receives the stored full-window index and snap before its windows are laid
            // out.
            videoPage.setSmallWindowFullIndex(this.smallWindowFullIndex);
            videoPage.setSmallWindowSnap(smallWindowSnapEdge, smallWindowSnapAlongRatio);
            // Only the page at newlastpager gets the saved panel back at slot globalCurrentIndex %
            // num; every other page gets a fresh layout and slot 0.
            if (newlastpager == i && saveVideoPalyView != null) {
                // 保存 之前存在的videoPalyView ,设置到当前页面（newlastpager）
                currentIndex = globalCurrentIndex % num;
                videoPage.setVideoView(this, num, screenStyle, saveVideoPalyView, currentIndex);
            } else {
                currentIndex = 0;
                videoPage.setVideoView(this, num, screenStyle);
            }
            // vp_siginTapVideoPannelConfirmed acts on the page at mCurrentIndex and not on
            // videoPage, so the index is brought back into range before the call.
            if (ScreenUtils.isShowSmallWindowScreen(num, getScreenStyle()) &&
                    currentIndex != videoPage.getSmallWindowFullIndex()) {
                if(mCurrentIndex >= list.size()) {
                    mCurrentIndex = 0;
                }
                vp_siginTapVideoPannelConfirmed(videoPage.getSmallWindowFullVideoPanel());
            }
            // 按当前横竖屏方向调整窗口大小
            if (orientation == 1) {
                videoPage.moveVideoView(width, height);
            } else {
                // Landscape pages take the raw window size from the display metrics.
                videoPage.moveVideoView(getWinWidth(), getWinHeight());
            }
        }
        
        if (adapter != null) {
            // 取消监听
            videoScreenVp.clearOnPageChangeListeners();
            BCLLog.d("VideoScreen setAdapterScreeNum updating adapter, list size:" + list.size() + 
                     ", current index:" + mCurrentIndex);
            if (adapter instanceof PlayPageAdapter){
                BCLLog.d("VideoScreen using PlayPageAdapter optimization");
                // Hands the refilled list to the adapter and asks it to preload around the current
                // index with a range of 2, where page selection uses 1.
                adapter.updateData(list);
                adapter.preloadPages(mCurrentIndex, 2);
                BCLLog.d("VideoScreen preloaded pages around current index:" + mCurrentIndex);
            } else {
                BCLLog.w("VideoScreen fallback to traditional notifyDataSetChanged");
                adapter.notifyDataSetChanged();
            }
            if(mCurrentIndex >= 0 && mCurrentIndex < list.size()) {
                // Jumps without animation to the kept or clamped page.
                videoScreenVp.setCurrentItem(mCurrentIndex, false);
            }
            videoScreenVp.addOnPageChangeListener(playViewPageListener);
        }

    }

    /***
     * 设置
     * @param num
     */
    public void setScreeNum(final int num) {
        // Clamps like setAdapterScreeNum; the rebuild runs on the UI thread and may run later when
        // this is called from another thread, so reads made right after the call can still see the
        // old layout.
        final int windowsScreen = num <= 0 ? 1 : num;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setAdapterScreeNum(windowsScreen);
            }
        });
    }

    public void setScreenStyle(int screenStyle) {
        // Only stored; pages take the new style at the next setScreeNum, and until then
        // getCurScreenStyle can report a different value.
        this.screenStyle = screenStyle;
    }

    public int getScreenStyle() {
        return screenStyle;
    }

    /***
     * 设置当前分页索引
     * @param currentIndex
     */
    public void setmCurrentIndex(int currentIndex) {
        if (adapter == null) {
            return;
        }
        // The field is set before setCurrentItem, so onPageSelected finds the same index and
        // returns early, leaving mlastCurrentIndex and the delegate untouched on this path.
        mCurrentIndex = currentIndex;
        videoScreenVp.setCurrentItem(mCurrentIndex);
    }

    public void setShowScaleText(boolean showScaleText) {
        // Affects only the selected panel of the current page.
        if (list == null || list.size() <= mCurrentIndex || mCurrentIndex < 0) {
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        VideoPanel videoPanel = videoPage.geSelectPannel();
        if (videoPanel != null) {
            videoPanel.setShowScaleText(showScaleText);
        }
    }

    public VideoSufaceView getCurSurfaceView() {
        // Returns null when there is no valid current page or when nothing is selected on it.
        if (list == null || list.size() <= mCurrentIndex || mCurrentIndex < 0) {
            return null;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        VideoPanel videoPanel = videoPage.geSelectPannel();
        if (videoPanel == null) {
            return null;
        }
        return videoPanel.getVideoplaySuface();
    }

    public int getScreenNum() {
        // Returns -1 when there is no valid current page; the ScreenUtils layout checks then
        // receive -1.
        if (mCurrentIndex >= 0 && list != null && list.size() > mCurrentIndex) {
            VideoPage videoPage = list.get(mCurrentIndex);
            if (videoPage == null) {
                return -1;
            }
            return videoPage.getScreenNum();
        }
        return -1;
    }

    public int getCurScreenStyle() {
        // Falls back to style 0 and logs an error when there is no valid current page.
        if (mCurrentIndex >= 0 && list != null && list.size() > mCurrentIndex) {
            VideoPage videoPage = list.get(mCurrentIndex);
            if (videoPage == null) {
                BCLLog.e("getCurScreenStyle videoPage == null");
                return 0;
            }
            return videoPage.getScreenStyle();
        }
        BCLLog.e("getCurScreenStyle mCurrentIndex:" + mCurrentIndex + " ,list" +
                (list == null ? " null" : " size:" + list.size()));
        return 0;
    }

    public int getSmallWindowFullIndex() {
        // Returns -1 when there is no valid current page.
        if (mCurrentIndex >= 0 && list != null && list.size() > mCurrentIndex) {
            VideoPage videoPage = list.get(mCurrentIndex);
            if (videoPage == null) {
                return -1;
            }
            return videoPage.getSmallWindowFullIndex();
        }
        return -1;
    }

    /**
     * 获取被选中窗口的index
     *
     * @return 窗口索引
     */
    public int getSelectedPanelIndex() {
        // Falls back to 0, which cannot be told apart from the first panel being selected.
        if (list == null || mCurrentIndex >= list.size() || mCurrentIndex < 0) {
            return 0;
        }
        return list.get(mCurrentIndex).getSelectedPanelIndex();
    }

    public void setSmallWindowFullIndex(final int smallWindowFullIndex) {
        // Stored even when no page is valid, so the next rebuild applies it to every page; right
        // now only the current page is updated.
        this.smallWindowFullIndex = smallWindowFullIndex;
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage == null) {
            return;
        }
        videoPage.setSmallWindowFullIndex(smallWindowFullIndex);
    }

    /**
     * 当前是否为上下两分屏且选中了下方的窗口，其他分屏时返回false
     * @return
     */
    public boolean isSelectBottomScreen() {
        if (ScreenUtils.isShowTwoUpDownScreen(getScreenNum(), getCurScreenStyle())) {
            if (list == null || list.size() <= mCurrentIndex || mCurrentIndex < 0) {
                return false;
            }
            VideoPage videoPage = list.get(mCurrentIndex);
            VideoPanel videoPanel = videoPage.geSelectPannel();
            if (videoPanel == null) {
                return false;
            }
            // In the up-down two-window layout, index 0 is the upper window and any higher index
            // counts as the lower one.
            if (videoPanel.getIndex() > 0) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    public List<VideoSufaceView> getCurSurfaceViews() {
        // Surfaces of the current page, or null when there is no valid current page.
        if (mCurrentIndex >= 0 && list != null && list.size() > mCurrentIndex) {
            VideoPage videoPage = list.get(mCurrentIndex);
            return videoPage.getCurrSurfaceView();
        }
        return null;
    }

    public List<VideoSufaceView> getCurSurfaceViews(int index) {
        if (list == null) {
            return null;
        }
        // index + 1 > size is the same as index >= size, so the last valid index is size - 1.
        if (index + 1 > list.size()) {
            return null;
        }
        VideoPage videoPage = list.get(index);
        return videoPage.getCurrSurfaceView();
    }

    /**
     * @param videoSufaceView
     * @param hostName
     * @param channelName
     */
    public void setHostChannelCaption(VideoSufaceView videoSufaceView, String hostName, String channelName) {
        // Captions are set through the current page only; a surface on another page is not looked
        // up.
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return;
        }
        if (videoSufaceView == null) {
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        videoPage.setHostChannelCaption(videoSufaceView, hostName, channelName);
    }

    public void setVideoVipSignVisible(VideoSufaceView videoSufaceView, boolean visible) {
        // Same rule: only the current page is asked to update the sign.
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return;
        }
        if (videoSufaceView == null) {
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        videoPage.setVideoVipSignVisible(videoSufaceView, visible);
    }

    public void removeVideoSurfaceView(VideoSufaceView videoSufaceView) {
        if (list == null) {
            return;
        }
        int listSize = list.size();
    }

    public void setCodeRate(VideoSufaceView videoSufaceView, int kBPS) {
        // The bit rate is passed on for the current page only.
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage == null) {
            return;
        }
        videoPage.setCodeRate(videoSufaceView, kBPS);
    }

    public void setRecordState(VideoSufaceView videoSufaceView, boolean recording) {
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return;
        }
        // The current index only has to be valid; the record state is then applied on every page,
        // so a surface on any page is updated.
        int videoPageSize = list.size();
        for (int i = 0; i < videoPageSize; i++) {
            VideoPage videoPage = list.get(i);
            videoPage.setRecordState(videoSufaceView, recording);
        }
    }

    public void setPlayStatus(VideoSufaceView videoSufaceView, int playStatus, String des) {
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage == null) {
            return;
        }
        videoPage.setPlayStatus(videoSufaceView, playStatus, des);
    }

    /**
     * Returns -1 when there is no valid current page.
     */
    public int getPlayStatus(VideoSufaceView videoSufaceView) {
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return -1;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage == null) {
            return -1;
        }
        return videoPage.getPlayStatus(videoSufaceView);
    }

    /**
     * Returns an empty string when there is no valid current page.
     */
    public String getPlayDescription(VideoSufaceView videoSufaceView) {
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return "";
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage == null) {
            return "";
        }
        return videoPage.getPlayDescription(videoSufaceView);
    }

    public void showVideoBlockView(VideoSufaceView videoSufaceView, String des) {
        // The block view is shown through the current page only and an error is logged when there
        // is none.
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            BCLLog.e("list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0");
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage == null) {
            return;
        }
        videoPage.showVideoBlockView(videoSufaceView, des);
    }

    public void dismissVideoBlockView(VideoSufaceView videoSufaceView) {
        // Mirrors showVideoBlockView with the same guards.
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            BCLLog.e("list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0");
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage == null) {
            return;
        }
        videoPage.dismissVideoBlockView(videoSufaceView);
    }

    public void showSwitchSDView(VideoSufaceView videoSufaceView, String des) {
        // The SD switch prompt is shown through the current page only.
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            BCLLog.e("list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0");
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage == null) {
            return;
        }
        videoPage.showSwitchSDView(videoSufaceView, des);
    }

    public void dismissSwitchSDView(VideoSufaceView videoSufaceView) {
        // Mirrors showSwitchSDView with the same guards.
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            BCLLog.e("list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0");
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage == null) {
            return;
        }
        videoPage.dismissSwitchSDView(videoSufaceView);
    }

    public void setRetryBtnShow(VideoSufaceView videoSufaceView, int playStatus, boolean show) {
        VideoPage videoPage = list.get(mCurrentIndex);
        videoPage.setRetryBtnShow(videoSufaceView, playStatus, show);
    }

    public void setDecrpyBtnShow(VideoSufaceView videoSufaceView, int playStatus, boolean show) {
        VideoPage videoPage = list.get(mCurrentIndex);
        videoPage.setDecrpyBtnShow(videoSufaceView, playStatus, show);
    }

    public void setFullScreenWidthAndHeight(int width, int height) {
        // Non-zero values take precedence over the computed landscape width and height; setting 0
        // brings back the computed values.
        fullScreenWidth = width;
        fullScreenHeight = height;
    }

    /**
     * @return 竖屏时返回竖屏窗口宽度，横屏时返回0
     */
    public int fullScreenWithDrrection(int drrection, Activity activity) {
        // 1 lays every page out for portrait and returns the cached vertical width, 0 lays them
        // out for landscape and returns 0; any other value only resets zoom on the selected panel.
        int verScreenWidth = 0;
        // 恢复成竖屏
        if (drrection == 1) {
            orientation = 1;
            for (int i = 0; i < list.size(); i++) {
                VideoPage videoPage = list.get(i);
                if (videoPage == null) {
                    continue;
                }
                int vWidth = ScreenUtils.getCacheVerScreenWidth();
                verScreenWidth = vWidth;
                videoPage.moveVideoView(vWidth, getHeightByWidth(vWidth));
            }
        } else if (drrection == 0) {
            orientation = 0;
            for (int i = 0; i < list.size(); i++) {
                VideoPage videoPage = list.get(i);
                if (videoPage == null) {
                    continue;
                }
                videoPage.moveVideoView(getHorFullScreenWidth(activity), getHorFullScreenHeight());
            }
        }

        // After a rotation the selected panel is taken out of zoom and its scale values are reset,
        // and setScroll(false) allows paging again.
        if (mCurrentIndex < list.size()) {
            VideoPage videoPage = list.get(mCurrentIndex);
            VideoPanel videoPanel = videoPage.geSelectPannel();

            setScroll(false);

            videoPanel.closeZoom();
            videoPanel.setScaleHight(0);
            videoPanel.setScaleWidth(0);
            videoPanel.setZoomFlag(0);
            videoPanel.setDoubleFinger(false);
        }
        return verScreenWidth;
    }

    //全屏时宽度减去齐刘海
    private int getHorFullScreenWidth(Activity activity) {
        // Returns 0 without a context or activity; otherwise the fixed override comes first.
        if (mContext == null || activity == null) { return 0; }
        if (fullScreenWidth != 0) {
            return fullScreenWidth;
        }
        // The longer screen side is taken as the width whatever the current rotation, e.g. 1080 x
        // 2400 gives 2400; on a notched screen the status bar height is subtracted.
        int screenWidth = Math.max(ScreenUtils.getScreenWidth(mContext), ScreenUtils.getScreenHeight(mContext));
        if (ScreenUtils.hasNotchInScreen(activity)) {
            screenWidth -= ScreenUtils.getStatusHeight(mContext);
        }
        return screenWidth;
    }

    private int getHorFullScreenHeight() {
        // Without an override the height is the current window height.
        if (fullScreenHeight != 0) {
            return fullScreenHeight;
        }
        return getWinHeight();
    }

    public void setFullPlaybackScreenWidthAndHeight(int width, int height) {
        fullPlaybackScreenWidth = width;
        fullPlaybackScreenHeight = height;
    }

    /**
     * 回放模式下按横竖屏方向调整窗口大小
     * @param drrection
     */
    public void playBackfullScreenWithDrrection(int drrection) {
        // 恢复成竖屏
        if (drrection == 1) {
            // Same as fullScreenWithDrrection, but the portrait width comes from the app screen
            // width and landscape uses the playback overrides.
            orientation = 1;
            for (int i = 0; i < list.size(); i++) {
                VideoPage videoPage = list.get(i);
                int vWidth = com.blankj.utilcode.util.ScreenUtils.getAppScreenWidth();
                videoPage.moveVideoView(vWidth, getHeightByWidth(vWidth));
            }
        } else if (drrection == 0) {
            orientation = 0;
            for (int i = 0; i < list.size(); i++) {
                VideoPage videoPage = list.get(i);
                videoPage.moveVideoView(getPlaybackHorFullScreenWidth(), getPlaybackHorFullScreenHeight());
            }
        }

        // Zoom on the selected panel is reset after the resize, as in live view.
        if (mCurrentIndex < list.size()) {
            VideoPage videoPage = list.get(mCurrentIndex);
            VideoPanel videoPanel = videoPage.geSelectPannel();

            setScroll(false);

            videoPanel.closeZoom();
            videoPanel.setScaleHight(0);
            videoPanel.setScaleWidth(0);
            videoPanel.setZoomFlag(0);
            videoPanel.setDoubleFinger(false);
        }
    }

    /**
     * 获取宽度(回放)
     *
     * @return
     */
    private int getPlaybackHorFullScreenWidth() {
        // A non-zero playback override wins; otherwise the current window width is used.
        if (fullPlaybackScreenWidth != 0) {
            return fullPlaybackScreenWidth;
        }
        return getWinWidth();
    }

    /**
     * 获取高度(回放)
     *
     * @return
     */
    private int getPlaybackHorFullScreenHeight() {
        // A non-zero playback override wins; otherwise the current window height is used.
        if (fullPlaybackScreenHeight != 0) {
            return fullPlaybackScreenHeight;
        }
        return getWinHeight();
    }

    public int getHeightByWidth(int width) {
        // Integer 16:9 height, rounded down: width 1080 gives 9720 / 16 = 607.
        return width * 9 / 16;
    }

    public int getWinWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the current display metrics, so the value follows the device rotation.
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    public int getWinHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        // Current window height from the display metrics, which also follows rotation.
        return mContext.getResources().getDisplayMetrics().heightPixels;
    }

    /***
     * 画面选择发生变化时通知代理
     * @param videoSufaceView
     * @param toview
     */
    public void vs_selectedPanlChanged(VideoSufaceView videoSufaceView, VideoSufaceView toview) {
        // Used for selection changes from plain taps, page swipes and channel selection; confirmed
        // small-window taps use vs_siginPanelChanged.
        if (screenDelegate != null) {
            screenDelegate.vs_selectedPanlChanged(videoSufaceView, toview);
        }
    }

    public void vs_screenDidSlip(int index, List<VideoSufaceView> olds, List<VideoSufaceView> news) {
        if (screenDelegate != null) {
            // Reports the swipe with the page index and the surfaces before and after it.
            screenDelegate.vs_screenDidSlip(index, olds, news);
        }
    }

    @Override
    public void releaserPager(VideoPage videoPage) {
        // Pages released by the adapter go back into the pool, from which the next rebuild takes
        // pages before it creates new ones.
        videoPageQueue.offer(videoPage);

    }


    /**
     * 设置当前页窗口是否支持超分控制
     * @param videoSufaceView 播放窗口
     * @param isPickup 是否支持
     */
    public void setSuperResolutionControlSupported(VideoSufaceView videoSufaceView, boolean isPickup) {
        // The flag is applied through the current page only.
        if (list != null && list.size() > mCurrentIndex && mCurrentIndex >= 0) {
            VideoPage videoPage = list.get(mCurrentIndex);
            if (videoPage == null) {
                return;
            }
            videoPage.setSuperResolutionControlSupported(videoSufaceView, isPickup);
        }
    }

    public int getCurPage() {
        return mCurrentIndex;
    }

    /**
     * 设置右侧区域的宽度
     *
     * @param offsetWidth
     */
    public void setSCreenPositionWithPTZ(int offsetWidth) {
        // Narrows the pager by offsetWidth to leave room on the right; getHeight is this view's
        // laid-out height and is 0 before layout.
        LayoutParams layoutParams = new LayoutParams(getWinWidth() - offsetWidth, getHeight());
        videoScreenVp.setLayoutParams(layoutParams);

        if (offsetWidth == 0) {
            layoutParams = new LayoutParams(getWinWidth(), getHeight());
            videoScreenVp.setLayoutParams(layoutParams);
        }

        // With offset 0 the whole current page is laid out at full width again; otherwise only the
        // selected panel is enlarged into the narrowed area.
        final VideoPage videoPage = list.get(mCurrentIndex);
        if (offsetWidth == 0) {
            videoPage.moveVideoView(getWinWidth(), getHeight());
        } else {
            if (videoPage.geSelectPannel() == null) {
                return;
            }
            videoPage.Enlage(
                    videoPage.geSelectPannel(), getWinWidth() - offsetWidth,
                    getHeight());
        }
    }


    /**
     * 全局ViewPager 滑动使能状态
     * @param isNoScroll
     */
    public void setNoScroll(boolean isNoScroll) {
        // true turns paging off, as with setScroll.
        if(videoScreenVp!=null){
            videoScreenVp.setNoScroll(isNoScroll);
        }
    }

    /**
     * 全局ViewPager 滑动使能状态
     * @param isNoScroll
     */
    public void setNoScroll(boolean isNoScroll,boolean smoothScroll) {
        // Same as above with the smooth-scroll flag passed on to the pager.
        if(videoScreenVp!=null){
            videoScreenVp.setNoScroll(isNoScroll,smoothScroll);
        }
    }


    public int getNetworkSpeed() {
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            // Integer.MAX_VALUE stands for no known speed when there is no valid current page.
            return Integer.MAX_VALUE;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage != null) {

            return videoPage.getNetworkSpeed();
        }

        return Integer.MAX_VALUE;

    }

    /**
     * The background pictures go to the current page only.
     */
    public void setVideoPlaySurfaceBg(VideoSufaceView videoSufaceView, ArrayList<String> pics) {
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage != null) {
            videoPage.setVideoPlaySurfaceBg(videoSufaceView, pics);
        }
    }

    public boolean isShowThumbnail(VideoSufaceView videoSufaceView) {
        // Returns false when there is no valid current page.
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return false;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage != null) {
            return videoPage.isShowThumbnail(videoSufaceView);
        }
        return false;
    }

    public void setCurrentChannelVideoPanel(int groupPanelIndex) {
        // Selects a panel by index on the current page while the old selection is cleared on the
        // page at mlastCurrentIndex; when no page change happened the two indices point to the
        // same page.
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            BCLLog.e("list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0");
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage == null) {
            BCLLog.e("videoPage == null");
            return;
        }
        // 首先判断是否画中画
        if (ScreenUtils.isShowSmallWindowScreen(videoPage.getScreenNum(), videoPage.getScreenStyle()) &&
                groupPanelIndex != videoPage.getSmallWindowFullIndex()) {
            //全屏小窗
            groupPanelIndex = videoPage.getSmallWindowFullIndex();
        }
        List<VideoPanel> videoPanels = videoPage.getmVideoPanel();
        if (videoPanels == null || groupPanelIndex > videoPanels.size() - 1 || groupPanelIndex < 0) {
            BCLLog.e("videoPanels == null || groupPanelIndex > videoPanels.size() - 1 || groupPanelIndex < 0");
            return;
        }
        if (mlastCurrentIndex > list.size() - 1 || mlastCurrentIndex < 0) {
            BCLLog.e("mlastCurrentIndex > list.size() - 1 || mlastCurrentIndex < 0");
            return;
        }
        VideoPanel videoPanel = videoPanels.get(groupPanelIndex);
        if (videoPanel == null) {
            return ;
        }
        // The previously selected panel is read from the last page, so a selection made before a
        // swipe is the one that gets unselected.
        VideoPage lastPage = list.get(mlastCurrentIndex);
        if (lastPage.geSelectPannel() == null) {
            return;
        }
        lastPage.switchActiveView(videoPanel);
        VideoSufaceView beforePanl = lastPage.geSelectPannel().getVideoplaySuface();
        if (lastPage.geSelectPannel().getId() != videoPanel.getId()) {
            lastPage.geSelectPannel().unSelectedPanel();
        }
        lastPage.setSelectPannel(videoPanel);

        // The current page also activates the panel, because the last page may be a different
        // page.
        list.get(mCurrentIndex).switchActiveView(videoPanel);

        vs_selectedPanlChanged(beforePanl, videoPanel.getVideoplaySuface());

    }

    public void setCurrentChannelVideoPanelGunBall(int groupPanelIndex) {
        // Same flow as setCurrentChannelVideoPanel but without the small-window redirect, so any
        // valid index is selected as given.
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            BCLLog.e("list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0");
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage == null) {
            BCLLog.e("videoPage == null");
            return;
        }
        List<VideoPanel> videoPanels = videoPage.getmVideoPanel();
        if (videoPanels == null || groupPanelIndex > videoPanels.size() - 1 || groupPanelIndex < 0) {
            BCLLog.e("videoPanels == null || groupPanelIndex > videoPanels.size() - 1 || groupPanelIndex < 0");
            return;
        }
        if (mlastCurrentIndex > list.size() - 1 || mlastCurrentIndex < 0) {
            BCLLog.e("mlastCurrentIndex > list.size() - 1 || mlastCurrentIndex < 0");
            return;
        }
        VideoPanel videoPanel = videoPanels.get(groupPanelIndex);
        if (videoPanel == null) {
            return ;
        }
        VideoPage lastPage = list.get(mlastCurrentIndex);
        if (lastPage.geSelectPannel() == null) {
            return;
        }
        lastPage.switchActiveView(videoPanel);
        VideoSufaceView beforePanl = lastPage.geSelectPannel().getVideoplaySuface();
        if (lastPage.geSelectPannel().getId() != videoPanel.getId()) {
            lastPage.geSelectPannel().unSelectedPanel();
        }
        lastPage.setSelectPannel(videoPanel);

        list.get(mCurrentIndex).switchActiveView(videoPanel);

        vs_selectedPanlChanged(beforePanl, videoPanel.getVideoplaySuface());
    }

    @Override
    public void vp_onDoubleTap() {
      // Forwarded only when a delegate is set.
      if(screenDelegate != null) {
          screenDelegate.vs_onDoubleTap();
      }
    }


    @Override
    public void vp_onClickDeviceUnshield(VideoSufaceView videoSufaceView) {
        // Forwarded only when a delegate is set.
        if (screenDelegate != null) {
            screenDelegate.vp_onClickDeviceUnshield(videoSufaceView);
        }
    }

    public void resetDevicePosition(VideoSufaceView videoSufaceView, int devWidth, int devHeight, int scaleRate) {
        // The panel owning the surface is looked up on the current page only before its device
        // position is reset.
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return;
        }
        if (videoSufaceView == null) {
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage == null) { return; }
        VideoPanel videoPanel = videoPage.getPannelBySufaceView(videoSufaceView);
        if (videoPanel != null) {
            videoPanel.resetDevicePosition(devWidth, devHeight, scaleRate);
        }
    }


    /**
     * 设置当前选中窗口是否拦截触摸事件
     * @param isOpen
     */

    public void setPanelInterceptTouch(boolean isOpen){
        // Applies only to the selected panel of the current page.
        if (list == null || mCurrentIndex >= list.size() || mCurrentIndex < 0) {
            BCLLog.e("list == null || mCurrentIndex >= list.size() || mCurrentIndex < 0");
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage == null) return;

        VideoPanel videoPanel = videoPage.geSelectPannel();
        if (videoPanel == null) return;
        videoPanel.setPanelInterceptTouch(isOpen);
    }


    public VideoPanel getSelectVideoPanel(){
        // Returns null when there is no valid current page.
        if (list == null || mCurrentIndex >= list.size() || mCurrentIndex < 0) {
            return null;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage == null) return null;
        return videoPage.geSelectPannel();
    }

    /**
     * 切换画中画的全屏窗口
     *
     * @param postion
     */
    public void changeSmallWindowFull(int postion) {
        if (list == null || mCurrentIndex >= list.size() || mCurrentIndex < 0) {
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage.getmVideoPanel() == null) {
            return;
        }
        // An index past the panel list is ignored; a valid one goes through the confirmed-tap
        // path, which swaps the full window when the index differs from the current one.
        if (videoPage.getmVideoPanel().size() > postion) {
            vp_siginTapVideoPannelConfirmed(videoPage.getmVideoPanel().get(postion));
        }
    }

    /**
     * 设置快速缩放和滑动任意缩放的缩放倍数等级
     * @param videoSufaceView
     * @param qikeyZoomLevel
     * @param sliderZoomLevel
     * @param qikeyZoomDefaultLevel
     * @param sliderZoomDefaultLevel
     * @param qikeyZoomLevelType
     * @param sliderZoomLevelType
     */
    public void setQuickZoomLevelAndSliderLevel(VideoSufaceView videoSufaceView, float[] qikeyZoomLevel,
                                                float[] sliderZoomLevel, float qikeyZoomDefaultLevel, float sliderZoomDefaultLevel,
                                                int qikeyZoomLevelType, int sliderZoomLevelType){
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage != null) {

            videoPage.setQuickZoomLevelAndSliderLevel(videoSufaceView,qikeyZoomLevel, sliderZoomLevel,
                    qikeyZoomDefaultLevel,sliderZoomDefaultLevel,qikeyZoomLevelType,sliderZoomLevelType);
        }
    }


    /***
     * 刷新各页背景
     */
    public void setScreenBg() {
        if(list == null){
            return;
        }
        for (VideoPage videoPage : list){
            if (videoPage != null){
                videoPage.updateBackground();
            }
        }
    }

    public void closeZoom() {
        if (list == null || mCurrentIndex >= list.size() || mCurrentIndex < 0) {
            BCLLog.e("list == null || mCurrentIndex >= list.size() || mCurrentIndex < 0");
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage == null) { return; }
        // This compares the stored style, not the current page's style; with style 2 every panel
        // on the page leaves zoom, otherwise only the selected one.
        if(getScreenStyle() == 2) {
            List<VideoPanel> mVideoPanel = videoPage.getmVideoPanel();
            if (mVideoPanel != null && !mVideoPanel.isEmpty()) {
                for(VideoPanel videoPanel : mVideoPanel) {
                    if(videoPanel != null) {
                        videoPanel.closeZoom();
                    }
                }
                return;
            }
        }

        VideoPanel videoPanel = videoPage.geSelectPannel();
        if (videoPanel != null) {
            videoPanel.closeZoom();
        }
    }


    public void setFishEyePanelStyles(boolean isFish){
        // The fisheye style is applied to the selected panel of the current page only.
        if (list == null || mCurrentIndex >= list.size() || mCurrentIndex < 0) {
            BCLLog.e("list == null || mCurrentIndex >= list.size() || mCurrentIndex < 0");
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage == null) return;

        VideoPanel videoPanel = videoPage.geSelectPannel();
        if (videoPanel == null) return;
        videoPanel.setFishEyePanelStyles(isFish);

    }

    public void setPanelGestureType(int gestureType){
        // The gesture type is applied to the selected panel of the current page only.
        if (list == null || mCurrentIndex >= list.size() || mCurrentIndex < 0) {
            BCLLog.e("list == null || mCurrentIndex >= list.size() || mCurrentIndex < 0");
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage == null) return;
        VideoPanel videoPanel = videoPage.geSelectPannel();
        if (videoPanel == null) return;
        videoPanel.setPanelGestureType(gestureType);
    }

    @Override
    public void set3DSquareLocation(int index, LocationPoint[] block, int judge) {
        // Forwarded with its arguments unchanged when a delegate is set.
        if (screenDelegate != null) {
            screenDelegate.vs_3DSquareLocation(index, block, judge);
        }
    }

    /***
     * 单击确认选中某个 Panel；画中画模式下点击非全屏窗口时，会把它切换为全屏窗口
     * @param videoPanel 目标被点击VideoPanel
     */
    @Override
    public void vp_siginTapVideoPannelConfirmed(VideoPanel videoPanel) {
        // Confirmed selection; unlike vp_siginTapVideoPannel, a tap on a non-full panel in the
        // small-window layout swaps it into the full window.
        if (list == null || mCurrentIndex >= list.size() || mCurrentIndex < 0) {
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage.geSelectPannel() == null) {
            return;
        }

        if (ScreenUtils.isShowSmallWindowScreen(getScreenNum(), getCurScreenStyle()) &&
                videoPanel != null && videoPanel.getIndex() != videoPage.getSmallWindowFullIndex()) {
            // Taps within 200 ms of each other are dropped, so a quick double tap does not swap
            // twice.
            if (AppUtils.isContinuousClick(200)) {
                return ;
            }

            // No swap while the current full window shows the SD switch warning, the retry button
            // or the encrypted status.
            VideoPanel videoPanelBak = videoPage.getSmallWindowFullVideoPanel();
            if (videoPanelBak != null) {
                if (videoPanelBak.isSwitchSdWornShow()) { return ;  }
                if (videoPanelBak.isChannelRetryVisibility()) { return ; }
                if(videoPanelBak.getPlayStatus() == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue()){
                    return ;
                }
            }

            // The delegate is told before the full index changes, and the page is then resized by
            // orientation.
            vs_changeSmallWindowScreen();

            smallWindowFullIndex = videoPanel.getIndex();
            videoPage.setSmallWindowFullIndex(videoPanel.getIndex());
            //重置控件大小
            if (orientation == 1) {
                videoPage.moveVideoView(getWinWidth(), getHeightByWidth(getWinWidth()));
            } else {
                videoPage.moveVideoView(getWinWidth(), getWinHeight());
            }
            // Selection moves to the panel that is now full-size, which is looked up again after
            // the index change.
            videoPanel = videoPage.getSmallWindowFullVideoPanel();
            if (videoPanel == null) {
                return ;
            }
        }

        // Outside the small-window layout this is plain selection, reported through
        // vs_siginPanelChanged rather than vs_selectedPanlChanged.
        videoPage.switchActiveView(videoPanel);
        VideoSufaceView beforePanl = videoPage.geSelectPannel().getVideoplaySuface();
        if (videoPanel != null && videoPage.geSelectPannel().getId() != videoPanel.getId()) {
            videoPage.geSelectPannel().unSelectedPanel();
        }
        if (videoPanel != null) {
            videoPage.setSelectPannel(videoPanel);
            vs_siginPanelChanged(beforePanl, videoPanel.getVideoplaySuface());
        }
    }

    /**
     * 按当前横竖屏方向重新调整当前页窗口大小
     */
    public void refreshSmallWindow() {
        if (list == null || mCurrentIndex >= list.size() || mCurrentIndex < 0) {
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        // Portrait uses the window width with a 16:9 height; any other orientation uses the whole
        // window.
        if (orientation == 1) {
            videoPage.moveVideoView(getWinWidth(), getHeightByWidth(getWinWidth()));
        } else {
            videoPage.moveVideoView(getWinWidth(), getWinHeight());
        }
    }


    @Override
    public void resetPanelToViewFront(VideoSufaceView videoSufaceView) {
        if (screenDelegate != null){
            screenDelegate.resetPanelToViewFront(videoSufaceView);
        }
    }

    @Override
    public void vp_onClickSwitchSD(VideoSufaceView videoSufaceView) {
        if (screenDelegate != null) {
            screenDelegate.vp_onClickSwitchSD(videoSufaceView);
        }
    }

    @Override
    public void vp_onClickSwitchSDClose(VideoSufaceView videoSufaceView) {
        if (screenDelegate != null) {
            screenDelegate.vp_onClickSwitchSDClose(videoSufaceView);
        }
    }

    @Override
    public int getWaterMarkOrChannelCaptionStatus(VideoSufaceView videoSufaceView,String channelName) {
        // Returns -1 when no delegate is set.
        if (screenDelegate != null){
          return   screenDelegate.getWaterMarkOrChannelCaptionStatus(videoSufaceView,channelName);
        }
        return -1;
    }

    @Override
    public int getDeviceSupportWaterMark(VideoSufaceView videoSufaceView,String channelName) {
        // Returns -1 when no delegate is set.
        if (screenDelegate != null){
            return   screenDelegate.getDeviceSupportWaterMark(videoSufaceView,channelName);
        }
        return -1;
    }

    @Override
    public boolean getChannelNameVisible(VideoSufaceView videoSufaceView,String channelName) {
        // Returns false when no delegate is set.
        if (screenDelegate != null){
            return   screenDelegate.getChannelNameVisible(videoSufaceView,channelName);
        }
        return false;
    }

    @Override
    public void OnZoomScalePickChanged(VideoSufaceView videoSufaceView, float scale, boolean pickup) {
        if (screenDelegate != null){
            // Forwarded only when a delegate is set.
            screenDelegate.OnZoomScalePickChanged(videoSufaceView,scale,pickup);
        }
    }

    @Override
    public void onZoomEnd() {
        if (screenDelegate != null){
            screenDelegate.onZoomEnd();
        }
    }

    private void  vs_siginPanelChanged(VideoSufaceView oldView,VideoSufaceView newView){
        // Reports confirmed selections, including small-window swaps.
        if (screenDelegate != null){
            screenDelegate.vs_siginPanelChanged(oldView,newView);
        }
    }

    private void vs_changeSmallWindowScreen(){
        // Called before the full-window index changes.
        if (screenDelegate != null) {
            screenDelegate.vs_changeSmallWindowScreen();
        }
    }


    public void setScreenDelegate(VideoScreenDelegate videoScreenDelegate) {
        this.screenDelegate = videoScreenDelegate;
    }
    /**
     * 设置是否绘制选中边框
     *
     * @param drawSelectBorder
     */
    public void setDrawSelectBorder(boolean drawSelectBorder) {
        this.drawSelectBorder = drawSelectBorder;
    }
    public boolean isDrawSelectBorder() {
        return drawSelectBorder;
    }


    public void setDeviceListSceneChecker(VideoPage.DeviceListSceneChecker deviceListSceneChecker) {
        // Stored for pages created in later rebuilds and pushed to every existing page.
        mDeviceListSceneChecker = deviceListSceneChecker;
        if (list == null) {
            return;
        }

        for (VideoPage videoPage : list) {
            videoPage.setDeviceListSceneChecker(deviceListSceneChecker);
        }
    }

    private class PlayViewPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int currentIndex) {
            // Negative positions and a repeat of the current index are ignored; the repeat case
            // covers setmCurrentIndex, which sets the index before moving the pager.
            if (currentIndex < 0) {
                return;
            }

            if (mCurrentIndex == currentIndex) {
                return;
            }


            if (list != null && currentIndex < list.size()) {
                // Rotates the page and surface pairs so the delegate gets the surfaces before and
                // after the change.
                oldPage = newPage;
                newPage = list.get(currentIndex);
                oldSufaces = newSufaces;
                newSufaces = list.get(currentIndex).getCurrSurfaceView();
            }
            // The old current index becomes the last index; the idle-state handover reads the old
            // selection from that page.
            mlastCurrentIndex = mCurrentIndex;
            mCurrentIndex = currentIndex;
            
            // 预加载相邻页面内容
            if (adapter instanceof PlayPageAdapter) {
                BCLLog.d("PlayViewPageListener onPageSelected preloading pages for index:" + currentIndex);
                // 预加载当前页面前后1页的内容
                adapter.preloadPages(currentIndex, 1);
                BCLLog.d("PlayViewPageListener preloaded adjacent pages completed");
            } else {
                BCLLog.w("PlayViewPageListener onPageSelected adapter is not PlayPageAdapter");
            }
            
            if (screenDelegate != null) {
                screenDelegate.vs_screenDidSelected(mCurrentIndex, oldSufaces, newSufaces);
            }
            // Marks that a selection happened, so the next idle state carries out the handover.
            isOnPageSelected = true;

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // state == 0 表示滑动已停止
            if (state == 0) {
                // Runs only when the pager becomes idle after a selection; an early return below
                // leaves the flag set, so the handover is tried again at the next idle state.
                if (isOnPageSelected) {
                    if (list == null || mCurrentIndex >= list.size() || mCurrentIndex < 0 ||
                            mlastCurrentIndex >= list.size() || mlastCurrentIndex < 0) {
                        return;
                    }
                    VideoPage videoPage = list.get(mCurrentIndex);
                    VideoPage lastPage = list.get(mlastCurrentIndex);
                    if (videoPage == null || videoPage.getmVideoPanel() == null || videoPage.getmVideoPanel().size() == 0) {
                        return;
                    }
                    if (lastPage == null || lastPage.geSelectPannel() == null) {
                        return;
                    }
                    // The first panel of the new page is selected, or the full-size panel when the
                    // page uses the small-window layout.
                    VideoPanel videoPanel = videoPage.getmVideoPanel().get(0);

                    // 首先判断是否画中画
                    if (ScreenUtils.isShowSmallWindowScreen(getScreenNum(), getCurScreenStyle()) &&
                            videoPanel != null && videoPanel.getIndex() != videoPage.getSmallWindowFullIndex()) {
                        //全屏小窗
                        videoPanel = videoPage.getSmallWindowFullVideoPanel();
                        if (videoPanel == null) {
                            return;
                        }
                    }


                    // The old selection is read from the last page and unselected unless it is the
                    // same panel.
                    VideoSufaceView beforePanl = lastPage.geSelectPannel().getVideoplaySuface();
                    if (videoPanel != null && lastPage.geSelectPannel().getId() != videoPanel.getId()) {
                        lastPage.geSelectPannel().unSelectedPanel();
                    }

                    if (videoPanel != null) {
                        videoPage.switchActiveView(videoPanel);
                        videoPage.setSelectPannel(videoPanel);
                        vs_selectedPanlChanged(beforePanl, videoPanel.getVideoplaySuface());
                    }


                    // The swipe is reported after the selection change, with the surface lists
                    // rotated in onPageSelected.
                    vs_screenDidSlip(mCurrentIndex, oldSufaces, newSufaces);

                    // 滑动完成后刷新页面
                    if (adapter instanceof PlayPageAdapter) {
                        BCLLog.d("PlayViewPageListener onPageScrollStateChanged refreshing pages after scroll stop");
                        // A full adapter refresh follows each completed swipe.
                        adapter.notifyDataSetChanged(); //全量更新
                        BCLLog.d("PlayViewPageListener page refresh completed");
                    } else {
                        BCLLog.w("PlayViewPageListener onPageScrollStateChanged adapter is not PlayPageAdapter");
                    }

                    isOnPageSelected = false;
                }
            }
        }
    }

    public void setOpenSuperResolution(VideoSufaceView videoSufaceView, boolean state, TDSuperResolutionBean tdSuperResolutionBean) {
        // Super resolution is applied through the current page only.
        if (list != null && list.size() > mCurrentIndex && mCurrentIndex >= 0) {
            VideoPage videoPage = list.get(mCurrentIndex);
            if (videoPage == null) {
                return;
            }
            videoPage.setOpenSuperResolution(videoSufaceView, state, tdSuperResolutionBean);
        }
    }

    public void setScaleVisibility(VideoSufaceView videoSufaceView, boolean showScaleText) {
        // Scale visibility is set through the current page only.
        if (list != null && list.size() > mCurrentIndex && mCurrentIndex >= 0) {
            VideoPage videoPage = list.get(mCurrentIndex);
            if (videoPage == null) {
                return;
            }
            videoPage.setScaleVisibility(videoSufaceView, showScaleText);
        }
    }

    public void setScaleText(VideoSufaceView videoSufaceView, float scale) {
        // The scale text is set through the current page only.
        if (list != null && list.size() > mCurrentIndex && mCurrentIndex >= 0) {
            VideoPage videoPage = list.get(mCurrentIndex);
            if (videoPage == null) {
                return;
            }
            videoPage.setScaleText(videoSufaceView, scale);
        }
    }
}
