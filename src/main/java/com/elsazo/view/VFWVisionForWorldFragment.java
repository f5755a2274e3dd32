/*
 * Shows a paged list of camera hosts and plays one live video at a time inside the tapped row,
 * with an option to move that video to a landscape full-screen layer. The list pages through a
 * presenter: refresh and load-more call it, and it reports back through updateVisionList,
 * startPlayVideo, stopPlayVideo and the animator callbacks. A single VideoScreen is created in
 * code and moved between the active row's container and a full-screen RelativeLayout. The shared
 * holder field always names the row that playback callbacks update. Sensor rotation, the back key,
 * screen-lock and app-leave broadcasts, and EventBus messages all route into the same stop-play
 * and orientation methods.
 */
package com.elsazo.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoScreen;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.eventbus.NoticeJumpToDeviceListPage;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.glide.GlideUtils;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.mvp.base.BaseFragment;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.IHomeClassProvider;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.StatusBarUtil;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.mobile.commonlibrary.common.widget.dialog.AssCustomDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.elsazo.R;
import com.elsazo.bean.VisionHostInfo;
import com.elsazo.contract.VFWVisionForWorldContract;
import com.elsazo.prenster.VFWVisionForWorldPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VFWVisionForWorldFragment extends BaseFragment implements
        VFWVisionForWorldContract.VisionForWorldView, View.OnClickListener, OnRefreshListener, OnLoadMoreListener,
        VFWVisionForWorldAdapter.VisionForWorldDeviceDelegate, VideoScreenDelegate {

    /**
     * Enabled after setup and again in onResume; disabled on detach and when the app-leave
     * broadcast arrives, so rotation only drives full screen while the page is active.
     */
    private OrientationEventListener mOrientationEventListener;
    /**
     * Time in milliseconds of the last rotation the listener acted on, or of the last manual
     * switch into or out of full screen. The listener ignores sensor events for 2000 ms after it,
     * so one manual switch is not undone at once by the sensor.
     */
    private double lastOrientationTime;

    private VFWVisionForWorldPresenter presenter;
    private RecyclerView hostListRV;
    private SmartRefreshLayout refreshLayout;

    private RelativeLayout horRealplayRL;

    private RelativeLayout hideHorRealPlayRL;
    private VideoScreen rpmRealplyScreen;
    private WeakHandler timerHandler;

    private boolean isLockScreen;
    private boolean isPlaying;
    private ValueAnimator animator;

    private VFWVisionForWorldAdapter adapter;

    /**
     * The list the adapter was built on. updateVisionList clears and refills it, so the adapter
     * and this fragment keep sharing one list.
     */
    private List<VisionHostInfo> hostInfos;
    /**
     * Page number for the next request; reset to 1 by refresh and by the retry button, and raised
     * by load-more before it asks for data.
     */
    public int pageNo = 1;
    public int pageSize = 20;

    /**
     * Set only by load-more, so the "no more data" toast shows only when a page after the first
     * comes back empty, not when the first load is empty.
     */
    private boolean isLoading = false;

    private AssCustomDialog deviceDialog;

    private View vHorBg;
    private RelativeLayout titleBg;
    private ConstraintLayout clNoData;
    private LinearLayout llError;

    /**
     * True while the video sits in the landscape layer. Scroll stops, item-panel changes and
     * bottom-bar showing are all skipped while it is set.
     */
    private boolean isFullScreen;

    /**
     * Set by the app-leave broadcast; onResume checks it to stop playback, leave full screen and
     * hide the row's video container, then clears it.
     */
    private boolean isPause;

    private ScreenBroadcastReceiver screenReceiver;
    private boolean isCurrentViewShow;
    /**
     * Lets onResume register the screen broadcast receiver only once across repeated resumes.
     */
    private boolean isFirstCreate = true;

    /**
     * Number of panes the video screen shows; one pane is used for the single in-row player.
     */
    private final int SCREEN_COUNT = 1;
    /**
     * Adapter position of the row that is playing; the scroll listener compares it with the
     * visible range.
     */
    private int currentPlayerPosition;

    /**
     * Row that currently hosts, or last hosted, the video screen. onClickStartPlay replaces it,
     * and most callbacks return early while it is null.
     */
    private VFWVisionForWorldAdapter.ViewHolder holder;

    /**
     * Set at the start of onResume; setUserVisibleHint ignores calls that arrive within 200 ms of
     * it.
     */
    private double resumeTime;

    /**
     * Stored from the presenter through setReDeviceLogin and exposed through isReDeviceLogin.
     */
    private boolean reDeviceLogin = false;

    @Override
    public void onClick(View v) {
        // Two clickable ids reach here: the back area over the full-screen video, and the retry
        // button inside the empty view made by initEmptyView.
        int i = v.getId();
        if (i == R.id.rl_hide_dev_hor) {
            onClick2Port();
        } else if (i == R.id.ll_refresh_btn) {//点击刷新
            // Retry always restarts from the first page, so updateVisionList will replace the list
            // rather than append to it.
            pageNo = 1;
            if (presenter != null) {
                presenter.getVisionList(pageNo, pageSize);
            }
        }
    }

    @Override
    protected void initVariables() {
        //do nothing
    }

    @Override
    protected void initPresenter() {
        presenter = new VFWVisionForWorldPresenter(getActivity(), this);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_vision_world_list;
    }

    @Override
    protected void initView(View rootView) {
        // The landscape background; onConfigurationChanged shows it only in landscape.
        vHorBg = rootView.findViewById(R.id.v_hor_bg);
        refreshLayout = rootView.findViewById(R.id.stl_vision_list_refresh);
        // Load-more runs only when the user pulls the footer, not when the list reaches its end on
        // its own.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setFooterHeight(80f);
        hostListRV = rootView.findViewById(R.id.rv_vision_list);
        titleBg = rootView.findViewById(R.id.rl_title_bg);

        TextView textView = rootView.findViewById(R.id.text_title);
        textView.setText(BCLStringUtils.getString(R.string.vfw_home_bottom_vision));

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);//加载更多
        // Touches on the list are blocked while a refresh or load is running, so a row cannot
        // start playing against a list that is about to change.
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setDisableContentWhenRefresh(true);

        horRealplayRL = rootView.findViewById(R.id.rl_hor_realplay);
        hideHorRealPlayRL = rootView.findViewById(R.id.rl_hide_dev_hor);

        initRecyclerView();
        initScreen();

        // The title bar is 54 dp tall with a plain white background. When lite view or an
        // immersive status bar is supported, the status-bar height is added so the bar extends
        // under it, and the themed image is used unless night mode is on.
        if (!AppConfigUtil.getInstance().isSupportLiteView() && !AppConfigUtil.getInstance().isSupportImmersionStatusBar()) {
            int height = SizeUtils.dp2px(54f);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            titleBg.setLayoutParams(layoutParams);
            titleBg.setBackground(null);
            titleBg.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            int height = BarUtils.getStatusBarHeight() + SizeUtils.dp2px(54f);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            titleBg.setLayoutParams(layoutParams);
            if (StatusBarUtil.isOpenNightMode(context)) {
                titleBg.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                titleBg.setBackgroundResource(R.mipmap.cl_title_bg);
            }
        }
    }

    /**
     * 初始化实况控件
     */
    private void initScreen() {
        // The video screen is not part of the layout. It is built once here and later added to and
        // removed from whichever container should show it.
        rpmRealplyScreen = new VideoScreen(getActivity());
        rpmRealplyScreen.setDrawSelectBorder(false);
        rpmRealplyScreen.setScreenDelegate(this);
        rpmRealplyScreen.vp_setOpenZoom(true);
        rpmRealplyScreen.setNoScroll(false, false);
        // Applies SCREEN_COUNT, giving the screen a single pane.
        setScreenNum();
    }

    private void setScreenNum(int defaultNum) {
        // Guards calls made before initScreen has created the screen.
        if (rpmRealplyScreen == null) {
            return;
        }
        rpmRealplyScreen.setScreeNum(defaultNum);
    }

    /**
     * 初始化recyclerview
     */
    private void initRecyclerView() {
        // Returns before the adapter and hostInfos are created when the fragment has no activity;
        // later adapter calls then meet a null adapter.
        if (getActivity() == null) {
            return;
        }
        // Caches up to 10 recycled holders of view type 0 and 10 off-screen items, which cuts
        // rebinding as rows scroll in and out.
        hostListRV.getRecycledViewPool().setMaxRecycledViews(0, 10);
        hostListRV.setItemViewCacheSize(10);
        hostListRV.setDrawingCacheEnabled(true);
        hostListRV.setItemAnimator(new DefaultItemAnimator());
        hostListRV.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        hostInfos = new ArrayList<>();

        adapter = new VFWVisionForWorldAdapter(getActivity(), hostInfos);
        // The empty view holds both the no-data and the load-failed layouts; setEmptyLayoutType
        // chooses which one shows.
        View emptyView = initEmptyView();
        adapter.setEmptyView(emptyView);
        adapter.setDelegate(this);
        hostListRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        hostListRV.setAdapter(adapter);
    }

    @Override
    protected void addListener() {
        hideHorRealPlayRL.setOnClickListener(this);
        // Paired with unregister in onDestroy, so the two @Subscribe handlers below receive events
        // for the whole fragment lifetime.
        EventBus.getDefault().register(this);
        initOnkeyDownLinsenter();//初始化返回按键监听
        //设置滑动监听
        hostListRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager)
                        recyclerView.getLayoutManager();
                int firstVisItem = linearLayoutManager.findFirstVisibleItemPosition();
                int lastVisItem = linearLayoutManager.findLastVisibleItemPosition();
                // Once the playing row has scrolled fully out of view its container is gone from
                // the screen, so playback is stopped. Example: playing position 3 with rows 5 to
                // 12 visible stops it. Full screen is exempt because the video then lives in the
                // landscape layer, not in the row.
                if (currentPlayerPosition < firstVisItem || currentPlayerPosition > lastVisItem) {//当前滑动布局页面已经不存在了，因此释放掉视频的资源
                    if (presenter != null && isPlaying && !isFullScreen) {
                        presenter.stopPlayVideo();
                    }
                }
            }
        });
        hostListRV.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, @NonNull MotionEvent event) {
                // While a zoomed video is playing, the touched row asks its parents (the
                // RecyclerView included) not to intercept, so drag and pinch gestures pan the
                // zoomed video instead of scrolling the list. Returning false means this listener
                // never takes the gesture itself.
                View luckView = recyclerView.findChildViewUnder(event.getX(), event.getY());
                if (luckView != null) {
                    recyclerView.getChildViewHolder(luckView);
                    if (isPlaying && getZoomState()) {
                        ViewParent parent = (ViewGroup) luckView;
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        mOrientationEventListener = new OrientationEventListener(getActivity(), SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (getActivity() == null) {
                    return;
                }

                // Defaults to 1 (auto-rotate on) when the system setting cannot be read, so sensor
                // rotation still works in that case.
                int autoRotateOn = 1;
                try {
                    autoRotateOn = Settings.System.getInt(getActivity().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }

                // 判断是否开启了 自动旋转屏幕
                if (autoRotateOn == 1) {
                    if (!isLockScreen) {
                        if (isPlaying) {
                            long currentTime = System.currentTimeMillis();
                            // Throttle: at most one action every 2000 ms. The time is updated
                            // before the angle is checked, so an angle that matches no band, such
                            // as 45, still starts a new 2-second wait.
                            if (currentTime - lastOrientationTime <= 2000) {
                                return;
                            }
                            lastOrientationTime = currentTime;
                            // Angles 10 to 350 need a band: 81 to 99 and 261 to 279 go landscape,
                            // 171 to 189 goes portrait, and anything else in the range is ignored.
                            // Angles outside 10 to 350, including the -1 that
                            // OrientationEventListener reports when the device lies flat, go
                            // portrait.
                            if ((rotation <= 350 && rotation >= 10)) {
                                if (rotation > 80 && rotation < 100) {//改成正向的90度
                                    orientationToLandscape();
                                } else if (rotation > 170 && rotation < 190) {//180
                                    orientationToPortrait();
                                } else if (rotation > 260 && rotation < 280) {//改成反向的270度
                                    orientationToLandscape();
                                }
                            } else {//竖屏
                                orientationToPortrait();
                            }
                        }
                    }
                }
            }
        };
        // Some devices have no usable sensor; the listener is then kept off, and only the
        // full-screen button and the back key switch orientation.
        if (mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        } else {
            mOrientationEventListener.disable();
        }
    }

    /**
     * Reports false when no screen exists; the touch listener uses it to decide whether to keep
     * gestures for the video.
     */
    public boolean getZoomState() {
        if (rpmRealplyScreen != null) {
            return rpmRealplyScreen.isZoomState();
        }
        return false;
    }

    @Override
    protected void loadData() {
        if (presenter != null) {
            // The presenter's device receiver is registered before the first page is requested.
            presenter.registerDeviceReceiver();
            presenter.getVisionList(pageNo, pageSize);//加载摄像头列表
        }
    }

    @Override
    protected void onMyDetach() {
        if (presenter != null) {
            presenter.onDetach();
        }
        stopTimingHandler();
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page number goes up before the request. Example: after page 1, load-more asks for
        // page 2 with size 20, and the result is appended in updateVisionList.
        pageNo++;
        if (presenter != null) {
            isLoading = true;
            // Playback is stopped first because the adapter's data is about to be replaced and the
            // playing row may be rebound.
            presenter.stopPlayVideo();
            presenter.getVisionList(pageNo, pageSize);//加载摄像头列表
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh goes back to page 1, so the incoming data replaces the current list.
        pageNo = 1;
        if (presenter != null) {
            presenter.stopPlayVideo();
            presenter.getVisionList(pageNo, pageSize);//加载摄像头列表
        }
    }

    @Override
    public void updateVisionList(boolean isCurrentDeviceRemove, List<VisionHostInfo> hostInfos) {
        if (adapter == null) {
            BCLLog.e("adapter == null");
            return;
        }
        if (this.hostInfos == null) {
            this.hostInfos = new ArrayList<>();
        }
        // An empty later page means the end of the data: the user is told, and the flag is cleared
        // so a later empty first page does not toast.
        if (hostInfos.isEmpty() && isLoading) {
            showToast(BCLStringUtils.getString(R.string.vfw_no_more_data));
            isLoading = false;
        }
        // Page 1 replaces the list and later pages append. Example: 20 items on page 1 plus 20 on
        // page 2 gives 40 rows.
        if (pageNo == 1) {
            this.hostInfos.clear();
            this.hostInfos.addAll(hostInfos);
        } else {
            this.hostInfos.addAll(hostInfos);
        }
        // true shows the no-data layout, and false shows the load-failed layout with its retry
        // button.
        setEmptyLayoutType(isCurrentDeviceRemove);//空布局刷新加载失败以及展示
        if (refreshLayout != null) {
            // Both finish calls are made because this one callback ends either a refresh or a
            // load-more.
            refreshLayout.finishRefresh();//上下拉刷新隐藏
            refreshLayout.finishLoadMore();
        }
        adapter.setNewData(this.hostInfos);
        // Only a fresh first page that has items scrolls back to the top; appended pages keep the
        // scroll position.
        if (pageNo == 1 && !this.hostInfos.isEmpty()) {
            hostListRV.scrollToPosition(0);//列表恢复到默认位置
        }
    }

    @Override
    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
    }

    /**
     * 播放视频
     *
     * @param info
     */
    @Override
    public void onClickStartPlay(VisionHostInfo info, VFWVisionForWorldAdapter.ViewHolder holder, int currentPlayerPosition) {
        // Rapid repeated taps are dropped before any state changes.
        if (AppUtils.isContinuousClick()) {
            BCLLog.e("AppUtils.isContinuousClick()");
            return;
        }
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (info == null) {
            BCLLog.e("info == null");
            return;
        }
        if (info.getHost() == null) {
            BCLLog.e("host == null");
            return;
        }
        this.currentPlayerPosition = currentPlayerPosition;
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        // Order matters: the screen is removed from the previous row's container using the old
        // holder before that field is overwritten. Otherwise the screen keeps a parent and cannot
        // be added to the new row.
        if (((ViewGroup) rpmRealplyScreen.getParent()) != null && this.holder != null && this.holder.rpmItemRlContent != null){
            this.holder.rpmItemRlContent.removeView(rpmRealplyScreen);
        }
        // The current stream is stopped before the new row is set up, so only one stream plays at
        // a time.
        presenter.stopPlayVideo();
        // The screen is added to the tapped row but kept invisible until the presenter calls
        // startPlayVideo.
        if (holder != null && holder.rpmItemRlContent != null && rpmRealplyScreen.getParent() == null) {
            holder.rpmItemRlContent.setVisibility(View.VISIBLE);
            holder.rpmItemRlContent.addView(rpmRealplyScreen);
            rpmRealplyScreen.setVisibility(View.INVISIBLE);
        }
        // From here on all callbacks (animator, thumbnail, count, start and stop) update the newly
        // tapped row.
        this.holder = holder;
        isPause = false;
        // Clears any earlier app-leave pause so onResume does not stop this new stream.
        presenter.OnClickStartPlay(info);
    }

    @Override
    public void onClickStopPlay() {
        if (presenter != null) {
            presenter.stopPlayVideo();
        }
    }

    @Override
    public VideoSufaceView getCurrentSufaceView() {
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return null;
        }
        return rpmRealplyScreen.getCurSurfaceView();
    }

    @Override
    public void startPlayVideo() {
        // Callbacks before any row has been tapped do nothing.
        if (holder == null) {
            BCLLog.e("adapter == null");
            return;
        }
        isPlaying = true;
        // Ends the connecting animation. stopAnimator shows the start button, so the lines below
        // hide it again.
        stopAnimator();
        if (rpmRealplyScreen != null) {
            rpmRealplyScreen.setVisibility(View.VISIBLE);
        }
        if (holder.realPlayMakeLayer != null) {
            holder.realPlayMakeLayer.setVisibility(View.GONE);
        }
        if (holder.startPlayRL != null) {
            holder.startPlayRL.setVisibility(View.GONE);
        }
        if (holder.rlFullscreen != null) {
            holder.rlFullscreen.setVisibility(View.VISIBLE);
        }
        // Passes status 2 with no stream type to the current surface; that combination is never
        // filtered out by setPlayStatusWithImageView.
        this.setPlayStatusWithImageView(getCurrentSufaceView(), 2, "");
    }

    @Override
    public void stopPlayVideo() {
        if (holder == null) {
            BCLLog.e("adapter == null");
            return;
        }
        isPlaying = false;
        stopAnimator();
        // The screen is detached from the row, so the next onClickStartPlay re-adds it cleanly.
        if (rpmRealplyScreen != null && ((ViewGroup) rpmRealplyScreen.getParent()) != null && holder.rpmItemRlContent != null) {
            holder.rpmItemRlContent.removeView(rpmRealplyScreen);
        }
        if (holder.realPlayMakeLayer != null) {
            holder.realPlayMakeLayer.setVisibility(View.VISIBLE);
        }
        if (holder.startPlayRL != null) {
            holder.startPlayRL.setVisibility(View.VISIBLE);
        }
        if (holder.rlFullscreen != null) {
            holder.rlFullscreen.setVisibility(View.GONE);
        }
        // Zoom is reset so that the next stream starts unzoomed and the list's touch listener
        // stops keeping gestures.
        closeZoom();
        this.setPlayStatusWithImageView(getCurrentSufaceView(), 0, "");
    }

    public void closeZoom() {
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        rpmRealplyScreen.closeZoom();
    }

    @Override
    public void updateThumbnailImage(String picPath) {
        if (holder == null) {
            BCLLog.e("holder == null");
            return;
        }
        if (holder.devManagerNormal == null) {
            BCLLog.e("holder.devManagerNormal == null");
            return;
        }
        // Uses the captured image when the file exists; otherwise shows the default device
        // background.
        if (FileUtils.isFileExists(picPath)) {
            GlideUtils.loadImageNoZip(getActivity(), picPath, holder.devManagerNormal, true, R.drawable.vfw_device_bg);
        } else {
            GlideUtils.loadImage(getActivity(), R.drawable.vfw_device_bg, holder.devManagerNormal);
        }
    }

    @Override
    public void updateCount(VisionHostInfo visionHostInfo) {
        if (visionHostInfo != null && holder != null && holder.tvCount != null) {
            int count = visionHostInfo.getViewCount();
            // The count is shortened by formatNumber before display.
            holder.tvCount.setText(formatNumber(count));
        }
    }

    /**
     * Counts up to 999 are shown as they are, including zero and negatives. Larger counts are
     * shown in units of ten thousand with one decimal and a W suffix: 1234 gives 0.1W and 12345
     * gives 1.2W. The decimal separator follows the default locale, so some locales show a comma.
     */
    public static String formatNumber(int num) {
        if (num <= 999) {
            return String.valueOf(num);
        } else if (num <= 9999) {
            double numWithW = num / 10000.0;
            if (numWithW == 10.0) {
                return "1.0W";
            } else {
                return String.format(Locale.getDefault(), "%.1fW", (double) num / 10000.0);
            }
        } else {
            double numInW = num / 10000.0;
            return String.format(Locale.getDefault(), "%.1fW", numInW);
        }
    }

    /**
     * Used when the selected panel changes outside full screen; it only stops the stream.
     */
    public void onClickVideoPlay() {
        if (presenter != null) {
            presenter.stopPlayVideo();
        }
    }

    public void stopTimingHandler() {
        if (timerHandler != null) {
            // Passing null removes every pending callback and message before the handler is
            // dropped.
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler = null;
        }
    }

    /**
     * Inflated without a parent; the adapter shows it. The two layouts found here are switched by
     * setEmptyLayoutType.
     */
    private View initEmptyView() {
        View empty = View.inflate(getContext(), R.layout.common_no_data, null);
        clNoData = empty.findViewById(R.id.cl_nodata);
        llError = empty.findViewById(R.id.ll_refresh_failed);
        empty.findViewById(R.id.ll_refresh_btn).setOnClickListener(this);
        return empty;
    }

    private void setEmptyLayoutType(boolean isCurrentDeviceRemove) {
        if (isCurrentDeviceRemove) {//无数据
            clNoData.setVisibility(View.VISIBLE);
            llError.setVisibility(View.GONE);
        } else {//刷新或加载失败
            clNoData.setVisibility(View.GONE);
            llError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void startAnimator() {
        if (this.holder == null) {
            return;
        }
        // Shows the connecting state in the current row: mask and connecting layout visible, start
        // button hidden.
        if (this.holder.realPlayMakeLayer != null) {
            this.holder.realPlayMakeLayer.setVisibility(View.VISIBLE);
        }
        if (this.holder.connectLL != null) {
            this.holder.connectLL.setVisibility(View.VISIBLE);
        }
        if (this.holder.startPlayRL != null) {
            this.holder.startPlayRL.setVisibility(View.GONE);
        }
        // A single animator is reused, so starting again restarts it instead of making a new one.
        if (animator == null) {
            // Counts 0 to 3 linearly over 650 ms and repeats without end until stopAnimator
            // cancels it.
            animator = ObjectAnimator.ofInt(0, 3);
        }
        animator.setDuration(650);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();
        // Each frame takes the value modulo 3 to pick one of three search images, so 3 at the end
        // of a cycle shows the same image as 0. The listener reads the holder field on every
        // frame, so it follows whichever row is current.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer index = (Integer) animation.getAnimatedValue();
                index = index % 3;
                if (index == 0) {
                    if (VFWVisionForWorldFragment.this.holder.autoSearchOneImg != null) {
                        VFWVisionForWorldFragment.this.holder.autoSearchOneImg.setImageResource(R.drawable.vfw_auto_search_one);
                    }
                } else if (index == 1) {
                    if (VFWVisionForWorldFragment.this.holder.autoSearchOneImg != null) {
                        VFWVisionForWorldFragment.this.holder.autoSearchOneImg.setImageResource(R.drawable.vfw_auto_search_second);
                    }
                } else {
                    if (VFWVisionForWorldFragment.this.holder.autoSearchOneImg != null) {
                        VFWVisionForWorldFragment.this.holder.autoSearchOneImg.setImageResource(R.drawable.vfw_auto_search_third);
                    }
                }
            }
        });
    }

    @Override
    public void stopAnimator() {
        if (holder == null) {
            BCLLog.e("holder == null");
            return;
        }
        if (holder.autoSearchOneImg != null) {
            // Clears any view animation on the image as well; the ValueAnimator itself is stopped
            // by cancel below.
            holder.autoSearchOneImg.clearAnimation();
        }
        if (animator != null) {
            animator.cancel();
        }
        // Leaves the row in its idle state: connecting layout hidden, start button visible.
        if (holder.connectLL != null) {
            holder.connectLL.setVisibility(View.GONE);
        }
        if (holder.startPlayRL != null) {
            holder.startPlayRL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        // Recorded before super.onResume so that setUserVisibleHint calls made during resume fall
        // inside the 200 ms window and are ignored.
        resumeTime = System.currentTimeMillis();
        super.onResume();
        // When a push activity exists, only the visibility flag is updated, and receiver
        // registration, pause handling and re-enabling the orientation listener are all skipped.
        if (InitApplication.getInstance().isPushActivityExist()) {
            if (getUserVisibleHint()) {
                isCurrentViewShow = true;
            }
            return;
        }

        if (getUserVisibleHint()) {
            isCurrentViewShow = true;
        }
        if (isFirstCreate) {
            registerScreenChange();
        }
        isFirstCreate = false;
        // Returning after an app-leave: the stream is stopped, full screen is left if it was
        // active, and the row's video container is hidden.
        if (isPause) {
            if (presenter != null) {
                presenter.stopPlayVideoPortrait();
            }
            if (isFullScreen) {
                onClick2Port();
            }
            if (holder != null && holder.rpmItemRlContent != null) {
                holder.rpmItemRlContent.setVisibility(View.GONE);
            }
            isPause = false;
        }
        // 只有下面的方法调用后，OrientationEventListener 才会转换屏幕方向
        if (mOrientationEventListener != null && mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        }
    }

    /**
     * 可见状态改变时调用，不可见时停止播放
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes within 200 ms of onResume are ignored so that the resume sequence
        // does not stop playback.
        if (System.currentTimeMillis() - resumeTime < 200) {
            return;
        }
        if (getUserVisibleHint()) {//getUserVisibleHint等同于isVisibleToUser
            isCurrentViewShow = true;
        } else {
            isCurrentViewShow = false;
        }
        // When the page is hidden, playback stops and the bottom bar is shown again for the page
        // that is now visible.
        if (!isCurrentViewShow) {
            if (presenter != null) {
                presenter.stopPlayVideoPortrait();
            }
            setBottomBarHide(View.VISIBLE);
        }
    }

    /**
     * 注册 解锁/锁屏/应用离开广播
     */
    private void registerScreenChange() {
        if (getContext() == null) {
            BCLLog.e("getContext() == null");
            return;
        }
        // The receiver is kept in a field so unRegisterScreenChange can remove the same instance.
        if (screenReceiver == null) {
            screenReceiver = new ScreenBroadcastReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // From API 33 a context-registered receiver must state whether it is exported; here these
        // system broadcasts are received with RECEIVER_EXPORTED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(screenReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            getContext().registerReceiver(screenReceiver, intentFilter);
        }

        // The same receiver also listens on the in-process LocalBroadcastManager for the custom
        // app-leave action.
        if (context != null) {
            IntentFilter intentFilter1 = new IntentFilter();
            intentFilter1.addAction("dranonix.intent.action.ACTION_APP_LEAVE");
            LocalBroadcastManager.getInstance(context).registerReceiver(screenReceiver, intentFilter1);
        }
    }

    /**
     * 注销广播
     */
    private void unRegisterScreenChange() {
        if (getContext() == null) {
            BCLLog.e("getContext() == null");
            return;
        }
        if (screenReceiver == null) {
            BCLLog.e("screenReceiver == null");
            return;
        }
        // Both registrations are removed. This assumes registerScreenChange ran, which onResume
        // skips when a push activity exists on first resume.
        getContext().unregisterReceiver(screenReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(screenReceiver);
    }

    /**
     * Tracks screen lock for the rotation listener and handles the app leaving the foreground.
     */
    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            // Unlock clears the lock flag and screen-off sets it; while it is set, the rotation
            // listener does nothing.
            if (Intent.ACTION_USER_PRESENT.equals(action)) {// 开屏 解锁
                isLockScreen = false;
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
                isLockScreen = true;
            }
            // On app leave: mark the page hidden and paused, stop the stream and turn off rotation
            // sensing. onResume undoes this through isPause and enable().
            if ("dranonix.intent.action.ACTION_APP_LEAVE".equals(action)) {
                isCurrentViewShow = false;
                isPause = true;
                if (presenter != null) {
                    presenter.stopPlayVideo();
                }
                if (mOrientationEventListener != null) {
                    mOrientationEventListener.disable();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registrations made in onResume and addListener.
        unRegisterScreenChange();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStopRealPlayMessage(CLStopPlayMessage message) {
        if (presenter != null) {
            // Only a playing stream is stopped; without one, the message is ignored.
            if (isPlaying) {
                presenter.stopPlayVideoPortrait();
            }
        }
    }

    //别的fragment进入列表页，会发事件 视频界面会页面跳转，停止视频播放
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showDeviceListFragment(NoticeJumpToDeviceListPage event) {
        if (presenter != null) {
            if (isPlaying) {
                presenter.stopPlayVideoPortrait();
            }
        }
    }

    /*****************************以下是横竖屏播放*****************************/
    @Override
    public void onClickFullscreen() {
        // The full-screen button in a row enters landscape at once, without the 200 ms delay used
        // for sensor rotation.
        onClick2Land();
    }

    private void orientationToLandscape() {
        // Waits 200 ms on the main thread before switching, and only when not already in full
        // screen, so repeated landscape readings do not move the screen twice.
        if (!isFullScreen) {//没有进横屏才执行这个
            Observable.timer(200, TimeUnit.MILLISECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            onClick2Land();
                        }
                    }).subscribe();
        }
    }

    @Override
    public void orientationToPortrait() {
        // Does nothing in portrait, so portrait readings from the sensor are harmless.
        if (isFullScreen) {//进横屏才执行这个
            onClick2Port();
        }
    }

    private void onClick2Port() {
        if (getActivity() == null) {
            BCLLog.e("onClickHorBack", "getActivity() == null");
            return;
        }
        // The flag is cleared before the view moves, so setBottomBarHide inside hideReadPlayHor
        // shows the bottom bar.
        isFullScreen = false;
        hideReadPlayHor();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The row height is 9/16 of the size returned by fullScreenWithDrrection for portrait;
        // changeScreenWindowStyle then applies it to the row container.
        int height = getTwoUpDownScreenHigh(rpmRealplyScreen.fullScreenWithDrrection(Configuration.ORIENTATION_PORTRAIT, getActivity()), 1);
        changeScreenWindowStyle(Configuration.ORIENTATION_PORTRAIT, height);
    }

    private void hideReadPlayHor() {
        if (holder == null) {
            BCLLog.e("holder == null");
            return;
        }
        if (holder.rpmItemRlContent == null) {
            BCLLog.e("holder.rpmItemRlContent == null");
            return;
        }
        // Starts the 2-second sensor wait, so the rotation listener does not send the video
        // straight back to landscape.
        lastOrientationTime = System.currentTimeMillis();
        hideHorRealPlayRL.setVisibility(View.GONE);
        horRealplayRL.removeView(rpmRealplyScreen);
        horRealplayRL.setBackgroundColor(getResources().getColor(R.color.translucent));
        // The row's container is emptied before the screen is added back, so it holds only the
        // video screen.
        holder.rpmItemRlContent.removeAllViews();
        holder.rpmItemRlContent.addView(rpmRealplyScreen);
        setBottomBarHide(View.VISIBLE);
    }

    public void onClick2Land() {
        if (getActivity() == null) {
            return;
        }
        // The video is moved into the landscape layer before the orientation request, so the layer
        // already holds it when onConfigurationChanged resizes the layer.
        onClickFullScreen();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 进入全屏
     */
    private void onClickFullScreen() {
        if (holder == null) {
            BCLLog.e("holder == null");
            return;
        }
        if (holder.rpmItemRlContent == null) {
            BCLLog.e("holder.rpmItemRlContent == null");
            return;
        }
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        // Marks full screen and starts the 2-second sensor wait before the view is moved.
        isFullScreen = true;
        lastOrientationTime = System.currentTimeMillis();
        // The screen must have no parent before being added to the landscape layer, or addView
        // would fail.
        if (((ViewGroup) rpmRealplyScreen.getParent()) != null) {
            holder.rpmItemRlContent.removeView(rpmRealplyScreen);
        }
        horRealplayRL.addView(rpmRealplyScreen);
        rpmRealplyScreen.bringToFront();
        // Brings the back area above the video so a tap on it reaches onClick and returns to
        // portrait.
        hideHorRealPlayRL.setVisibility(View.VISIBLE);
        hideHorRealPlayRL.bringToFront();
    }

    public void changeScreenWindowStyle(int orientation, int height) {
        if (holder == null) {
            BCLLog.e("holder == null");
            return;
        }
        if (holder.rpmItemRlContent == null) {
            BCLLog.e("holder.rpmItemRlContent == null");
            return;
        }
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        // Sets both the row container and the screen's current parent to full width and the given
        // height; requestLayout makes the new size take effect.
        ViewGroup.LayoutParams params = holder.rpmItemRlContent.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = height;
        holder.rpmItemRlContent.setLayoutParams(params);
        holder.rpmItemRlContent.requestLayout();//这是强制刷新页面

        ViewGroup parent = (ViewGroup) rpmRealplyScreen.getParent();
        if (parent != null) {
            ViewGroup.LayoutParams paramsChild = parent.getLayoutParams();
            paramsChild.width = ViewGroup.LayoutParams.MATCH_PARENT;
            paramsChild.height = height;
            parent.setLayoutParams(paramsChild);
            parent.requestLayout();
        }
    }

    /**
     * Integer division runs before the multiply, so the value is truncated. Example: bestSize 1080
     * gives 1080 / 16 = 67, then 67 * 9 = 603, then 603 * 1 = 603 for orientation 1.
     */
    private int getTwoUpDownScreenHigh(int bestSize, int orientation) {
        int playerH = bestSize / 16 * 9;
        return playerH * orientation;
    }

    private void setBottomBarHide(int visible) {
        // Finds the home screen's provider through its ARouter path; nothing changes if the home
        // activity no longer exists.
        IHomeClassProvider homePrivodeProvider = (IHomeClassProvider) ARouter.getInstance().build("/homemodule/HomeClassProvider").navigation();
        Activity homeClassProvider = homePrivodeProvider.getHomeInstance();
        if (InitApplication.getInstance().isActivityExist(homeClassProvider)) {
            // A request to show is ignored while in full screen, so the bar stays hidden over the
            // landscape video; any other value hides the bar.
            if (visible == View.VISIBLE) {
                if (!isFullScreen) {
                    homePrivodeProvider.setBottomBarHide(View.VISIBLE);
                }
            } else {
                homePrivodeProvider.setBottomBarHide(View.GONE);
            }
        }
    }

    public void setPlayStatusWithImageView(VideoSufaceView videoSufaceView,
                                           int playstatus, String streamTyp) {
        if (rpmRealplyScreen == null) {
            BCLLog.e("rpmRealplyScreen == null");
            return;
        }
        // Status 1 with a stream type given is not passed to the screen; every other combination
        // is.
        if (playstatus == 1 && !TextUtils.isEmpty(streamTyp)) {
            return;
        }
        rpmRealplyScreen.setPlayStatus(videoSufaceView, playstatus, streamTyp);
    }

    @Override
    public void vs_DoubleClickPanel(VideoPanel videoPanel) {

    }

    @Override
    public void vs_siginPanelChanged(VideoSufaceView videoSufaceView, VideoSufaceView videoSufaceView1) {
        // A panel change outside full screen stops the stream.
        if (!isFullScreen) {
            onClickVideoPlay();
        }
    }

    @Override
    public void vs_selectedPanlChanged(VideoSufaceView videoSufaceView,
                                       VideoSufaceView videoSufaceView1) {

    }

    @Override
    public void vs_screenDidSelected(int i, List<VideoSufaceView> list, List<VideoSufaceView> list1) {

    }

    @Override
    public void vs_screenDidSlip(int i, List<VideoSufaceView> list, List<VideoSufaceView> list1) {

    }

    @Override
    public void vs_3DSquareLocation(int who, LocationPoint[] pts, int cnt) {

    }

    @Override
    public void vs_onDoubleTap() {

    }

    @Override
    public void onZoomEnd() {

    }

    @Override
    public void vs_onClickDecrpytBtn(VideoSufaceView videoSufaceView) {

    }

    @Override
    public void vp_onClickSwitchSD(VideoSufaceView videoSufaceView) {
    }

    @Override
    public void vp_onClickSwitchSDClose(VideoSufaceView videoSufaceView) {
    }

    @Override
    public void vp_onClickDeviceUnshield(VideoSufaceView videoSufaceView) {

    }

    @Override
    public void resetPanelToViewFront(VideoSufaceView videoSufaceView) {

    }

    @Override
    public void vs_onClickRetryBtn(VideoSufaceView videoSufaceView) {

    }

    @Override
    public void vs_changeSmallWindowScreen() {

    }

    @Override
    public boolean getChannelNameVisible(VideoSufaceView videoSufaceView, String s) {
        return false;
    }

    @Override
    public int getDeviceSupportWaterMark(VideoSufaceView videoSufaceView, String s) {
        return -1;
    }

    @Override
    public int getWaterMarkOrChannelCaptionStatus(VideoSufaceView videoSufaceView, String s) {
        return -1;
    }

    @Override
    public void OnZoomScalePickChanged(VideoSufaceView view, float scale, boolean pick) {

    }

    @Override
    public void setReDeviceLogin(boolean loginSucc) {
        // The value is only stored here; isReDeviceLogin returns it.
        reDeviceLogin = loginSucc;
    }

    @Override
    public void cancelVisionDialog() {
        // Any open dialog is closed before a new one is built, so only one is shown at a time.
        if (deviceDialog != null && deviceDialog.isShowing()) {
            deviceDialog.dismiss();
        }
        // The stream is stopped because the device list it came from has changed.
        if (presenter != null) {
            presenter.stopPlayVideoPortrait();
        }
        deviceDialog = new AssCustomDialog(getActivity(), R.layout.dialog_ass_one_but_alert);
        TextView textView = deviceDialog.findViewById(R.id.title);
        textView.setText(BCLStringUtils.getString(R.string.vfw_device_status_changed));
        TextView dialog_ok = deviceDialog.findViewById(R.id.dialog_ok);
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deviceDialog.dismiss();
                // autoRefresh runs the pull-to-refresh path, which calls onRefresh and reloads
                // page 1.
                refreshLayout.autoRefresh();//手动刷新
            }
        });
        deviceDialog.show();
    }

    @Override
    public void setScreenNum() {
        setScreenNum(SCREEN_COUNT);
    }

    public boolean isReDeviceLogin() {
        return reDeviceLogin;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public boolean isCurrentViewShow() {
        return isCurrentViewShow;
    }

    /**
     * 对返回键的响应
     */
    private void initOnkeyDownLinsenter() {
        if (getView() == null) {
            BCLLog.e("getView() == null");
            return;
        }
        // The root view must be focusable and focused to receive key events through this listener.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((v, keyCode, event) -> {
            // Acts on back-key release only while in full screen. Returning false leaves the event
            // unconsumed, so other back handling still runs.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (isFullScreen) { // 全屏事件
                        onClick2Port();
                    }
                }
            }
            return false;
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // In landscape the video layer takes the longer screen side as its width, whichever way
        // the sizes are reported. On a notched screen the status height is taken off and the layer
        // is aligned right, leaving the notch side empty. Example: 2340 by 1080 with an 80-pixel
        // status bar gives 2260.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (rpmRealplyScreen != null) {
                rpmRealplyScreen.fullScreenWithDrrection(0, getActivity());
            }
            int maxWith = ScreenUtils.getScreenWidth(context);
            if (maxWith < ScreenUtils.getScreenHeight(context)) {
                maxWith = ScreenUtils.getScreenHeight(context);
            }
            if (ScreenUtils.hasNotchInScreen(getActivity())) {
                maxWith = maxWith - ScreenUtils.getStatusHeight(getActivity());
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(maxWith, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);//为布局添加约束
            horRealplayRL.setLayoutParams(layoutParams);
            // Landscape hides the title, the list and the bottom bar and shows the landscape
            // background; portrait restores them.
            titleBg.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
            vHorBg.setVisibility(View.VISIBLE);
            setBottomBarHide(View.GONE);
        } else {
            titleBg.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.VISIBLE);
            vHorBg.setVisibility(View.GONE);
            setBottomBarHide(View.VISIBLE);
        }
        super.onConfigurationChanged(newConfig);
        // The title background is chosen again by the same rules as in initView, because a
        // configuration change can switch night mode.
        if (!AppConfigUtil.getInstance().isSupportLiteView() && !AppConfigUtil.getInstance().isSupportImmersionStatusBar()) {
            titleBg.setBackgroundColor(getResources().getColor(R.color.white));
        } else if (StatusBarUtil.isOpenNightMode(context)) {
            titleBg.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            titleBg.setBackgroundResource(R.mipmap.cl_title_bg);
        }
    }

}
