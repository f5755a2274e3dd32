/*
 * Hosts the playback record browser: a top bar with date, mode and storage controls, a time-line
 * view and a grid of record files inside pull-to-refresh layouts, a no-data panel driven by a
 * status code, a channel strip, a sync-play switch and two cards (day-fast playback with a
 * rotating image, and wonderful moments). Taps and drags in the child views arrive through
 * listener objects held as fields and are passed on to the host's PlayBackTimelineDelegate. The
 * host pushes state back through parseRecords, reloadUiStatus, topViewSetDate and the other
 * setters. The calendar field holds the selected day and time, and topViewSetDate derives
 * mQueryDay and mQueryTime from it for the date and time popups. The isHor flag picks horizontal
 * or vertical popup variants; popups are built lazily, reused, and dropped when the orientation
 * changes or clean() runs.
 */
package com.pellarel.timeline.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.transition.AutoTransition;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.pellarel.R;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.timeline.bean.TimeLineCardBean;
import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.timeline.bean.TimeLineGridSectionBean;
import com.pellarel.timeline.channel.ChannelInterface;
import com.pellarel.timeline.channel.TimeLineChannelView;
import com.pellarel.timeline.channel.TimeLineChannelViewDelegate;
import com.pellarel.timeline.popwindow.CardItemsPopupView;
import com.pellarel.timeline.popwindow.HorRecordTypePopupView;
import com.pellarel.timeline.popwindow.HorTimeLineDateSelectPopupView;
import com.pellarel.timeline.popwindow.HorTimeLineTimeSelectPopupView;
import com.pellarel.timeline.popwindow.VerRecordTypePopupView;
import com.pellarel.timeline.popwindow.VerTimeLineDateSelectPopupView;
import com.pellarel.timeline.popwindow.VerTimeLineTimeSelectPopupView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.DateUtils;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.IranDateConvertUtil;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.VSMFunnelTracker;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlayBackTimeLineView extends FrameLayout implements ChannelInterface {
    /**
     * Patterns for SimpleDateFormat and DateUtils.parse. DEFAULT_TEMPLATE must match the strings
     * the date popup listeners build as day, a space, then time, so a day in DEFAULT_TEMPLATE_DAY
     * form joined with "16:00:00" parses back into one Calendar.
     */
    public static final String DEFAULT_TEMPLATE_DAY = "yyyy-MM-dd";
    public static final String DEFAULT_TEMPLATE = "yyyy-MM-dd HH:mm:ss";
    public static final String DEFAULT_FORMAT_TIME = "HH:mm:ss";
    public static final String DEFAULT_SIMPLE_TEMPLATE_DAY = "MM-dd";

    /**
     * Created once in initImageLoop on the main looper. The runnable reposts itself every 2000 ms
     * for as long as isImageLoopRunning stays true, so stopping the loop needs both the flag and
     * removeCallbacks.
     */
    private Handler imageHandler;
    private Runnable imageRunnable;

    //无数据布局
    private SmartRefreshLayout slNoData;
    private ImageView ivNoDataImageView;
    private TextView tvNoDataTitle;
    private TextView tvNoDataContent;
    private TextView tvNoDateClick;
    private ConstraintLayout clDayFastPlayback;
    private  ImageView ivDayFastPic;
    private  TextView tvDayFastPlaybackTip;
    private  TextView tvDayFastPlayback;
    private ImageView ivDayFastPlayingAnim; // 播放中动画图片
    private LinearLayout llDayFastPlayback;
    private LinearLayout llDayFastPlaying;
    private TimeLineView timeLineView;
    private LinearLayout llTimelineScale;
    private TimeLineTopView timeLineTopView;
    private TimeLineGridView gridView;
    private PlayBackTimelineDelegate delegate;
    private PlayBackPopupDelegate popupDelegate;
    private HorTimeLineDateSelectPopupView horDateSelectPopupView;
    private VerTimeLineDateSelectPopupView verDteSelectPopupView;
    private ConstraintLayout playTimeLineCLayout;
    private Group emptyGridGroup;
    private GridLayout emptyGridLayout;
    private SmartRefreshLayout gridRefreshLayout;
    /**
     * Current orientation, written only by changeHorVerStyle. It chooses which popup variant
     * opens, the placeholder grid width, and what the card-popup listeners do.
     */
    private boolean isHor;
    private HorTimeLineTimeSelectPopupView horTimeSelectPopupView;
    private VerTimeLineTimeSelectPopupView verTimeSelectPopupView;
    private HorRecordTypePopupView horRecordTypePopupView;
    private VerRecordTypePopupView verRecordTypePopupView;
    private SmartRefreshLayout timeLineRefreshLayout;
    private TextView tvWonderfulMoments;
    private TextView tvWonderfulMomentsTip;
    private ImageView ivWonderfulPic;
    private LinearLayout llWonderfulMoments;
    private ConstraintLayout clWonderfulMoments;
    private LinearLayout clDayFastContainer;
    private CardItemsPopupView cardItemsPopupView;
    private CardItemsPopupView horCardItemsPopupView;
    private View syncPlayView;
    private AssSwitchButton syncPlaySwipeView;
    //uiStatus：-1 设备离线 0 无录像 1 无SD卡 2 SD卡未格式化 3 无云存储 4 无云存储（不显示购买） 5 云存储过期 6 不支持SD卡
    private int uiStatus;
    private CloudAlarmHintPopup cloudAlarmHintPopup;
    private ImageView ivQuestionMarkTimeLine;
    public boolean isSupportPersonSearch;
    /**
     * Set once in initView from the screen size and density. When true, every expanded
     * channel-strip width is scaled to 85 percent of 115 dp.
     */
    private boolean isSmallDevice;
    private Transition channelTransition;
    private TimeLineChannelView timeLineChannelView;
    /**
     * Last expand state reported by the channel strip. It is read from the strip in initView and
     * updated from its channelViewControl callback.
     */
    private boolean isChannelExpand;

    /**
     * Checked state of the sync switch, saved when the view turns horizontal so that
     * changeHorVerStyle can restore it on the way back to vertical.
     */
    private boolean isSyncCheckEd;

    /**
     * Whether the sync row was visible before the switch to horizontal. It starts false, so the
     * first vertical changeHorVerStyle call, the one initView makes, hides the row until the host
     * shows it.
     */
    private boolean isLastSyncVisible;
    //是否APP支持查询报警子类型
    private boolean isSupportAlarmSubType = false;
    /**
     * Told each time a record-type popup opens, from the onShow callbacks of both popup variants.
     */
    private RecordTypePopupDelegate recordTypePopupDelegate;
    // 一日快播图片URL列表
    private List<String> dayFastImageUrls = new ArrayList<>();
    // 当前显示的图片索引
    private int currentImageIndex = 0;
    // 图片轮播是否运行中
    private boolean isImageLoopRunning = false;
    // 购买曝光防重
    private boolean hasReportedCloudExpose = false;


    /**
     * One listener shared by the grid view and both card popups. Each callback therefore has to
     * work out which of them is on screen.
     */
    TimeLineGridView.TimelineGridDelegate gridDelegate = new TimeLineGridView.TimelineGridDelegate() {
        // The vertical card popup is checked first, then the horizontal one. Only when neither is
        // showing does closing hide the grid refresh layout. Closing a card popup also hides the
        // host's seek bar and reports the card as hidden with a null list.
        @Override
        public void onClickClose() {
            if (cardItemsPopupView != null && cardItemsPopupView.isShowing()) {
                cardItemsPopupView.dismiss();
                if (delegate!=null){
                    delegate.isShowSeekBarView(false);
                    delegate.onClickShowPorCard(false, null);
                }
            } else if (horCardItemsPopupView != null && horCardItemsPopupView.isShowing()) {
                horCardItemsPopupView.dismiss();
                if (delegate!=null){
                    delegate.isShowSeekBarView(false);
                    delegate.onClickShowPorCard(false, null);
                }
            } else {
                gridRefreshLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClickRecordCard(Calendar calendar,TimeLineFileBean fileBean) {
            // Drops rapid repeat taps before the host hears about them. The host then receives
            // both the card's Calendar and its file bean.
            if (AppUtils.isContinuousClick()) {
                return;
            }
            if (delegate != null) {
                delegate.onClickRecordCard(calendar);
                delegate.onClickRecordCardWithFileBean(fileBean);
            }
        }

        // Restores this view. onClickLabelShowGrid hides it in horizontal mode before it opens the
        // horizontal card popup, so this callback is what brings the view back.
        @Override
        public void dismiss() {
            setVisibility(View.VISIBLE);
        }

        @Override
        public void onClickShowPorCard(boolean isShow) {
        }
    };

    /**
     * Forwards top-bar actions. The date arrows change the shared calendar here before the host is
     * told.
     */
    TimeLineTopView.TimelineTopDelegate timelineTopDelegate = new TimeLineTopView.TimelineTopDelegate() {
        @Override
        public void onClickShowDatePopView() {
            if (isHor) {
                showHorDateSelectPopView();
            } else {
                showVerDateSelectPopView();
            }
        }

        // Status 6 (no SD card support) keeps the no-data panel as it is. Any other status resets
        // the lists to their empty placeholders before the next day is requested.
        @Override
        public void onClickDateAdd() {
            if (uiStatus != 6) {
                showTimeLineDefault();
            }
            // The shared calendar instance is moved in place, so this.calendar and the object
            // handed to the host are the same object. Calendar rolls the month over, so day 31 of
            // a 31-day month becomes day 1 of the next. topViewSetDate then refreshes the query
            // strings and turns the next-day arrow off once the date reaches today.
            Calendar calendar;
            if (PlayBackTimeLineView.this.calendar != null) {
                calendar = PlayBackTimeLineView.this.calendar;
            } else {
                calendar = Calendar.getInstance();
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            topViewSetDate(calendar);
            if (delegate != null) {
                delegate.onClickNextDay(calendar);
            }
        }

        // Mirror of onClickDateAdd. It subtracts one day in place on the shared calendar, and day
        // 1 rolls back to the last day of the previous month.
        @Override
        public void onClickDateSub() {
            if (uiStatus != 6) {
                showTimeLineDefault();
            }
            Calendar calendar;
            if (PlayBackTimeLineView.this.calendar != null) {
                calendar = PlayBackTimeLineView.this.calendar;
            } else {
                calendar = Calendar.getInstance();
            }
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            topViewSetDate(calendar);
            if (delegate != null) {
                delegate.onClickLastDay(calendar);
            }
        }

        @Override
        public void onClickShowRecordType() {
            if (isHor) {
                showHorRecordTypePopView();
            } else {
                showRecordTypePopView();
            }
        }

        // Status 0 is time-line mode and 1 is grid mode. The host is told before the early return,
        // so when the no-data panel is up only the host's show type changes, and updateTime is
        // skipped too.
        @Override
        public void onClickModeChange(int status) {
            if (delegate != null) {
                delegate.setTimeLineShowType(status);
            }
            if (slNoData.getVisibility() == View.VISIBLE) {
                return;
            }
            gridRefreshLayout.setVisibility(status == 0 ? View.GONE : View.VISIBLE);
            timeLineRefreshLayout.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
            // If either empty placeholder is showing, there is nothing to move between modes, so
            // the view resets to the default empty state for the new mode and loads no data.
            if (timeLineView.cardEmptyView.getVisibility() == View.VISIBLE || emptyGridLayout.getVisibility() == View.VISIBLE) {
                showTimeLineDefault();
            } else {
                llTimelineScale.setVisibility(View.GONE);
                // Grid mode rebuilds the grid from the presenter's file list. Time-line mode
                // reloads the cards from sourceHardPlayFiles for the current calendar.
                if (status == 1) {
                    showGridMode();
                    if (delegate != null) {
                        delegate.isSelectedGridFile();
                    }
                } else {
                    if (timeLineView != null) {
                        timeLineView.loadRecordCard(sourceHardPlayFiles, calendar);
                    }
                }
                // Storage type 1 is the one onClickShowCloudRecord asks for. Only in that case is
                // day-fast playback offered, and the seek bar is shown only in cloud grid mode.
                // Device storage hides both.
                if (timeLineTopView.getStorageType() == 1) {
                    if (delegate != null) {
                        delegate.isShowDayFastPlayBack(true);
                        if (status == 1) {
                            delegate.isShowSeekBarView(true);
                        } else {
                            delegate.isShowSeekBarView(false);
                        }
                    }
                } else {
                    if (delegate != null) {
                        delegate.isShowDayFastPlayBack(false);
                        delegate.isShowSeekBarView(false);

                    }
                }
            }
            updateTime(calendar);
        }

        // Only asks the host to switch storage. The top view is updated later, when the host calls
        // topViewSetStorageType.
        @Override
        public void onClickShowCloudRecord() {
            if (delegate != null) {
                delegate.setStorageType(1);
            }
        }

        @Override
        public void onClickShowDeviceRecord() {
            if (delegate != null) {
                delegate.setStorageType(0);
            }
        }

        @Override
        public void onClickAISearch() {
            if (delegate != null) {
                delegate.onClickAISearch();
            }
        }
    };

    public void setIsSupportAlarmSubType(boolean isSupportAlarmSubType) {
        this.isSupportAlarmSubType = isSupportAlarmSubType;
    }

    /**
     * Each run shows the image at currentImageIndex and then moves the index on modulo the list
     * size, so with three URLs it goes 0, 1, 2, 0. An empty list or a missing image view ends the
     * chain without reposting.
     */
    private void initImageLoop() {
        imageHandler = new Handler(Looper.getMainLooper());
        imageRunnable = new Runnable() {
            @Override
            public void run() {
                if (dayFastImageUrls.isEmpty() || ivDayFastPic == null) {
                    return;
                }
                loadImageIntoView(ivDayFastPic, dayFastImageUrls.get(currentImageIndex));
                // The size is read on every run, so URLs that reloadImageWithPath adds while the
                // loop runs join the rotation on the next pass.
                currentImageIndex = (currentImageIndex + 1) % dayFastImageUrls.size();
                if (isImageLoopRunning) {
                    imageHandler.postDelayed(this, 2000);
                }
            }
        };
    }

    /**
     * The default picture serves as both placeholder and error image, so a missing local file
     * shows the default picture and not an empty view. dontAnimate turns off Glide's transition
     * between the rotating images.
     */
    private void loadImageIntoView(ImageView targetView, String imageUrl) {
        Glide.with(getContext())
                .load(imageUrl)
                .error(R.mipmap.cw_default)
                .placeholder(R.mipmap.cw_default)
                .dontAnimate()
                .into(targetView);
    }

    public void setSyncPlaySwipeVisible(boolean isShow) {
        syncPlayView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Turns off the whole row and the switch's clickability together. The label's own click
     * listener is still attached, but it acts on the switch.
     */
    public void setSyncPlaySwipeEnable(boolean enable) {
        syncPlayView.setEnabled(enable);
        syncPlaySwipeView.setClickable(enable);
    }

    public boolean isSyncPlaySwipeOpen() {
        return syncPlaySwipeView.isChecked();
    }

    /**
     * Keeps isSyncCheckEd in step so that a later horizontal-to-vertical change restores this
     * value.
     */
    public void setSyncPlaySwipeStatus(boolean isCheck) {
        this.isSyncCheckEd = isCheck;
        syncPlaySwipeView.setChecked(isCheck);
    }

    /**
     * Swaps the card background and shows or hides the playing indicator. The frame animation is
     * started only when it is not already running and stopped when the card is deselected; a
     * drawable that is not an AnimationDrawable is left alone.
     */
    public void setOneDayFastSelectState(boolean isSelected){
        if (isSelected){
            clDayFastPlayback.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.cw_bg_one_day_playback_select));
        }else{
            clDayFastPlayback.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.cw_bg_one_day_playback_nomal));
        }
        if (llDayFastPlaying != null) {
            llDayFastPlaying.setVisibility(isSelected ? View.VISIBLE:View.GONE);
            if (ivDayFastPlayingAnim != null && ivDayFastPlayingAnim.getDrawable() instanceof AnimationDrawable) {
                AnimationDrawable animDrawable = (AnimationDrawable) ivDayFastPlayingAnim.getDrawable();
                if (isSelected) {
                    // 开始动画
                    if (!animDrawable.isRunning()) {
                        animDrawable.start();
                    }
                } else {
                    // 停止动画
                    animDrawable.stop();
                }
            }
        }
    }

    /**
     * All four constructors end in initView. The four-argument form passes defStyleAttr but not
     * defStyleRes to it.
     */
    public PlayBackTimeLineView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public PlayBackTimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public PlayBackTimeLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    public PlayBackTimeLineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs, defStyleAttr);
    }


    /**
     * Order matters: the device size class is measured first, then the hor attribute is read, the
     * layout is inflated, views and listeners are bound, and changeHorVerStyle runs last, because
     * it touches the sync row, the scale bar, the grid and the placeholder grid, which must all be
     * found by then.
     */
    private void initView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Small means narrower than 1080 px, or exactly 1080 px at 480 dpi or more. A 720 px
        // screen is small at any density, a 1080 px screen at 440 dpi is not, and wider screens
        // never are.
        int screenDensityDpi = ScreenUtils.getScreenDensityDpi();
        int screenWidth = ScreenUtils.getScreenWidth();
        if (screenWidth < 1080) {
            isSmallDevice = true;
        } else if (screenWidth == 1080) {
            if (screenDensityDpi >= 480) {
                isSmallDevice = true;
            }
        }
        // A local that hides the field. The field gets the value only through the
        // changeHorVerStyle call at the end.
        boolean isHor = false;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, com.pellarel.R.styleable.PlayBackTimeLineView, defStyleAttr, 0);
            isHor = typedArray.getBoolean(com.pellarel.R.styleable.PlayBackTimeLineView_hor, false);
            typedArray.recycle();
        }
        LayoutInflater.from(context).inflate(R.layout.cw_playback_timeline, this);
        playTimeLineCLayout = findViewById(R.id.cl_playback_timeline);
        gridRefreshLayout = findViewById(R.id.sr_grid_refresh);
        emptyGridLayout = findViewById(R.id.gl_empty);
        emptyGridGroup = findViewById(R.id.g_grid_empty);
        // Pull-down and pull-up both ask the host for data, passing the calendar the grid view
        // reports for the header or for the next load.
        gridRefreshLayout.setOnRefreshListener(refreshLayout -> {
            if (delegate != null) {
                delegate.refreshHeader(gridView.getRefreshHeaderCalendar());
            }
        });
        gridRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (delegate != null) {
                delegate.loadMoreData(gridView.getLoadMoreDataCalendar());
            }
        });
        // Content is disabled while a refresh or load runs, and load-more only fires on an
        // explicit pull. stopRefresh finishes both states when data arrives.
        gridRefreshLayout.setDisableContentWhenRefresh(true);
        gridRefreshLayout.setDisableContentWhenLoading(true);
        gridRefreshLayout.setEnableAutoLoadMore(false);
        // Same wiring as the grid, but the calendars come from the time-line view.
        timeLineRefreshLayout = findViewById(R.id.smartRefreshLayout);
        timeLineRefreshLayout.setOnRefreshListener(refreshLayout -> {
            if (delegate != null) {
                delegate.refreshHeader(timeLineView.getRefreshHeaderCalendar());
            }
        });
        timeLineRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (delegate != null) {
                delegate.loadMoreData(timeLineView.getLoadMoreDataCalendar());
            }
        });
        timeLineRefreshLayout.setDisableContentWhenRefresh(true);
        timeLineRefreshLayout.setDisableContentWhenLoading(true);
        timeLineRefreshLayout.setEnableAutoLoadMore(false);
        timeLineTopView = findViewById(R.id.tl_top_view);
        timeLineTopView.setDelegate(timelineTopDelegate);
        timeLineView = findViewById(R.id.time_line_view);
        timeLineView.setDelegate(timeLineDelegate);
        llTimelineScale = findViewById(R.id.timeline_scale_layout);
        timeLineView.setScaleBtnGroup(llTimelineScale);
        gridView = findViewById(R.id.time_grid_view);
        gridView.setDelegate(gridDelegate);
        slNoData = findViewById(R.id.cl_nodata_layout);
        ivNoDataImageView = findViewById(R.id.imageView);
        // The no-data panel refreshes with the shared calendar, which is still null if no date has
        // been set yet.
        slNoData.setOnRefreshListener(refreshLayout -> {
            if (delegate != null) {
                delegate.refreshHeader(calendar);
            }
        });
        slNoData.setDisableContentWhenRefresh(true);
        slNoData.setDisableContentWhenLoading(true);
        slNoData.setEnableAutoLoadMore(false);
        slNoData.setEnableRefresh(true);
        tvNoDataTitle = findViewById(R.id.tv_title);
        tvNoDataContent = findViewById(R.id.tv_message);
        tvNoDateClick = findViewById(R.id.tv_click);
        ivQuestionMarkTimeLine = findViewById(R.id.iv_question_mark_timeline);
        if (ivQuestionMarkTimeLine != null) {
            ivQuestionMarkTimeLine.setOnClickListener(v -> showCloudAlarmHintPopup());
        }

        // Tapping the label toggles the switch itself, so label taps and direct taps both reach
        // the host through the single checked-change listener below.
        syncPlayView = findViewById(R.id.sync_group);
        syncPlaySwipeView = syncPlayView.findViewById(R.id.cb_play_sys);
        syncPlayView.findViewById(R.id.st_play_sync).setOnClickListener(v -> {
            if (AppUtils.isContinuousClick()) {
                return;
            }
            syncPlaySwipeView.toggle(true);
        });
        syncPlaySwipeView.setOnCheckedChangeListener((compoundButton, b) -> {
            if (delegate != null) {
                delegate.syncPlaySwipeStatus(b);
            }
        });
        timeLineChannelView = findViewById(R.id.rv_timeline_channel_view);
        isChannelExpand = timeLineChannelView.isExpand();
        // On expand or collapse the state is recorded first, the grid columns and placeholders are
        // recomputed, and then the strip width is animated.
        timeLineChannelView.setChannelViewDelegate(new TimeLineChannelViewDelegate() {
            @Override
            public void channelViewControl(boolean isChannelExpand) {
                PlayBackTimeLineView.this.isChannelExpand = isChannelExpand;
                setGridItemCount();
                startChannelAnimation(isChannelExpand);
            }

            @Override
            public void channelViewItemClick(int index) {
                if (delegate != null) {
                    delegate.channelItemClick(index);
                }
            }

            @Override
            public void openChannelPop() {
                if (delegate != null) {
                    delegate.openChannelPop();
                }
            }

            // Rebinds the grid only while it is on screen and its adapter exists.
            @Override
            public void refreshGridView() {
                if (gridView.getVisibility() == View.VISIBLE) {
                    if (gridView.gridItemAdapter != null) gridView.gridItemAdapter.notifyDataSetChanged();
                }
            }
        });
        // 卡片容器初始化
        clDayFastContainer = findViewById(R.id.cl_day_fast_container);
        // ===== 一日快播卡片初始化 =====
        clDayFastPlayback = findViewById(R.id.cl_day_fast_playback);
        llDayFastPlayback = findViewById(R.id.ll_day_fast_playback);
        tvDayFastPlayback = findViewById(R.id.tv_day_fast_playback);
        tvDayFastPlaybackTip = findViewById(R.id.tv_day_fast_playback_tip);
        ivDayFastPic = findViewById(R.id.iv_day_fast_pic);
        llDayFastPlaying = findViewById(R.id.ll_day_fast_playing);
        ivDayFastPlayingAnim = findViewById(R.id.iv_day_fast_playing_anim);

        // ===== 精彩卡片初始化 =====
        clWonderfulMoments = findViewById(R.id.cl_wonderful_moments);
        llWonderfulMoments = findViewById(R.id.ll_wonderful_moments);
        tvWonderfulMoments = findViewById(R.id.tv_wonderful_moments);
        tvWonderfulMomentsTip = findViewById(R.id.tv_wonderful_moments_tip);
        ivWonderfulPic = findViewById(R.id.iv_wonderful_pic);
        // The rotation runnable has to exist before setDayFastView or reloadImageWithPath can
        // start the loop.
        initImageLoop();

        // Both cards are null-checked; when one is missing, its click is not wired and its
        // visibility calls are skipped.
        if (clDayFastPlayback != null) {
            clDayFastPlayback.setOnClickListener(v -> {
                if (delegate != null) {
                    delegate.onClickDayFastPlayback();
                }
            });
        }
        if (clWonderfulMoments != null) {
            clWonderfulMoments.setOnClickListener(v -> {
                if (delegate != null) {
                    delegate.onClickWonderfulMoments();
                }
            });
        }
        changeHorVerStyle(isHor);
    }

    /**
     * The constraints are cloned and the delayed transition begins before applyTo, which is what
     * makes the width change animate. The width is 115 dp when expanded (97 dp on small devices,
     * since 115 × 0.85 = 97.75 truncates) and 30 dp when collapsed.
     */
    private void startChannelAnimation(boolean isChannelExpand) {
        if (channelTransition == null) {
            channelTransition = initChanelTransition();
        }
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(playTimeLineCLayout);
        TransitionManager.beginDelayedTransition(playTimeLineCLayout, channelTransition);
        int channelViewWidth = 115;
        if (isSmallDevice) {
            channelViewWidth = (int) ((double) channelViewWidth * 0.85);
        }
        constraintSet.constrainWidth(R.id.rv_timeline_channel_view, SizeUtils.dp2px(isChannelExpand ? channelViewWidth : 30));
        constraintSet.applyTo(playTimeLineCLayout);
    }

    /**
     * Built once and cached by startChannelAnimation. The grid is left out of the animation, and
     * when the transition ends its adapter is refreshed so the items are bound again at the
     * strip's final width.
     */
    private Transition initChanelTransition() {
        Transition transition = new AutoTransition();
        transition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(@NonNull Transition transition) {

            }

            @Override
            public void onTransitionEnd(@NonNull Transition transition) {
                if (gridView.getVisibility() == View.VISIBLE) {
                    if (gridView.gridItemAdapter != null) gridView.gridItemAdapter.notifyDataSetChanged();
                }
            }


            @Override
            public void onTransitionCancel(@NonNull Transition transition) {

            }

            @Override
            public void onTransitionPause(@NonNull Transition transition) {

            }

            @Override
            public void onTransitionResume(@NonNull Transition transition) {

            }
        });
        transition.excludeTarget(gridView, true);

        return transition;
    }

    /**
     * Two columns when the channel strip is visible and expanded, three otherwise. The placeholder
     * grid is then rebuilt to match.
     */
    private void setGridItemCount() {
        if (timeLineChannelView.getVisibility() == View.VISIBLE) {
            if (timeLineChannelView.isExpand()) {
                gridView.setGridHorItemsCount(2);
            } else {
                gridView.setGridHorItemsCount(3);
            }
        } else {
            gridView.setGridHorItemsCount(3);
        }
        initEmptyGridView();
    }

    /**
     * Cell width is the usable width (the full screen width, or 40 percent of it when horizontal)
     * minus the strip's width in dp and 32 dp, divided by the column count. On a vertical 1080 px
     * screen at density 3 with the strip expanded: (1080 − 345 − 96) / 2 = 319 px wide and 319 × 9
     * / 16 = 179 px tall, for 21 cells with 5 dp top and end margins.
     */
    private void initEmptyGridView() {
        int dp2px = SizeUtils.dp2px(5);
        int screenWidth;
        if (isHor) {
            screenWidth = (int) ((double) ScreenUtils.getScreenWidth() * 0.4);
        } else {
            screenWidth = ScreenUtils.getScreenWidth();
        }
        int channelViewWidth = 0;
        int numColumns = 3;
        if (timeLineChannelView.getVisibility() == View.VISIBLE) {
            channelViewWidth = timeLineChannelView.isExpand() ? 115 : 30;
            if (timeLineChannelView.isExpand()) {
                numColumns = 2;
            } else {
                numColumns = 3;
            }
        }
        emptyGridLayout.removeAllViews();
        emptyGridLayout.setColumnCount(numColumns);
        int itemWidth = (screenWidth - SizeUtils.dp2px(channelViewWidth) - SizeUtils.dp2px(32)) / numColumns;
        for (int i = 0; i < 21; i++) {
            View voiceView = new View(getContext());
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(itemWidth, itemWidth * 9 / 16);
            params.setMargins(0, dp2px, dp2px, 0);
            voiceView.setLayoutParams(params);
            voiceView.setBackgroundResource(R.drawable.cw_timeline_empty_bg);
            emptyGridLayout.addView(voiceView);
        }
    }

    /**
     * Going horizontal saves the sync row's visibility and checked state and then hides the row;
     * going vertical restores both. Any open alarm hint popup is dismissed first, because it is
     * built for one orientation.
     */
    public void changeHorVerStyle(boolean isHor) {
        this.isHor = isHor;
        if (cloudAlarmHintPopup != null && cloudAlarmHintPopup.isShowing()) {
            cloudAlarmHintPopup.dismiss();
        }
        if (isHor) {
            isLastSyncVisible = syncPlayView.getVisibility() == View.VISIBLE;
            isSyncCheckEd = syncPlaySwipeView.isChecked();
            setSyncPlaySwipeVisible(false);
        } else {
            setSyncPlaySwipeVisible(isLastSyncVisible);
            if (isLastSyncVisible) {
                setSyncPlaySwipeStatus(isSyncCheckEd);
            }
        }
        llTimelineScale.setPadding(0, 0, isHor ? SizeUtils.dp2px(30) : 0, 0);
        ProgressBar progressBar = findViewById(R.id.pb_loading_gl);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(isHor ? Color.WHITE : Color.GRAY));
        timeLineView.setHor(isHor);
        timeLineTopView.setHor(isHor);
        gridView.setHor(isHor);
        setGridItemCount();
        emptyGridLayout.setBackgroundColor(getResources().getColor(isHor ? R.color.timeline_default_color : R.color.white));
        // Popups of the outgoing orientation are dismissed. The date and time popups are also set
        // to null so they are built again later; the record-type and card popups keep their
        // instances.
        if (isHor) {
            if (verRecordTypePopupView != null && verRecordTypePopupView.isShow()) {
                verRecordTypePopupView.dismiss();
            }
            if (cardItemsPopupView != null && cardItemsPopupView.isShowing()) {
                cardItemsPopupView.dismiss(false);
            }
            if (verDteSelectPopupView != null && verDteSelectPopupView.isShow()) {
                verDteSelectPopupView.dismiss();
            }
            verDteSelectPopupView = null;
            if (verTimeSelectPopupView != null && verTimeSelectPopupView.isShow()) {
                verTimeSelectPopupView.dismiss();
            }
            verTimeSelectPopupView = null;
        } else {
            if (horRecordTypePopupView != null && horRecordTypePopupView.isShow()) {
                horRecordTypePopupView.dismiss();
            }
            if (horCardItemsPopupView != null && horCardItemsPopupView.isShowing()) {
                horCardItemsPopupView.dismiss(false);
            }
            if (horDateSelectPopupView != null && horDateSelectPopupView.isShow()) {
                horDateSelectPopupView.dismiss();
            }
            horDateSelectPopupView = null;
            if (horTimeSelectPopupView != null && horTimeSelectPopupView.isShow()) {
                horTimeSelectPopupView.dismiss();
            }
            horTimeSelectPopupView = null;
        }
        // The empty-state title is white in horizontal mode and uses the title colour in vertical
        // mode, matching the background chosen above.
        if (isHor) {
            tvNoDataTitle.setTextColor(ColorUtils.getColor(R.color.white));
        } else {
            tvNoDataTitle.setTextColor(ColorUtils.getColor(R.color.colorTextTitle));
        }

    }

    /**
     * Applies to the grid and time-line layouts only; the no-data panel's load-more is set by
     * reloadUiStatus.
     */
    public void setLoadMoreEnable(boolean enable) {
        gridRefreshLayout.setEnableLoadMore(enable);
        timeLineRefreshLayout.setEnableLoadMore(enable);
    }

    /**
     * Ends refresh and load on all three layouts. The time-line load-more stays off until the host
     * calls setLoadMoreEnable again. The drag flag on the time-line view is cleared so a new pull
     * can start.
     */
    public void stopRefresh() {
        timeLineRefreshLayout.finishRefresh();
        timeLineRefreshLayout.finishLoadMore();
        timeLineRefreshLayout.setEnableLoadMore(false);
        gridRefreshLayout.finishRefresh();
        gridRefreshLayout.finishLoadMore();
        slNoData.finishRefresh();
        timeLineView.mIsDraggingForPullRefresh = false;
    }

    /**
     * Clears the displayed data but leaves sourceHardPlayFiles alone. Top mode 1 shows the grid
     * placeholder group; any other mode shows the time-line empty view. Pending refreshes are
     * finished so no spinner is left behind.
     */
    public void showTimeLineDefault() {
        timeLineView.cleanLastData();
        if (gridView != null) {
            gridView.cleanTimeGridData();
        }

        if (timeLineTopView.getTopMode() == 1) {
            timeLineRefreshLayout.setVisibility(View.GONE);
            emptyGridGroup.setVisibility(View.VISIBLE);
        } else {
            timeLineRefreshLayout.setVisibility(View.VISIBLE);
            emptyGridGroup.setVisibility(View.GONE);
            timeLineView.showEmptyView();
        }
        llTimelineScale.setVisibility(View.GONE);
        slNoData.setVisibility(View.GONE);
        gridRefreshLayout.finishRefresh();
        gridRefreshLayout.finishLoadMore();
        timeLineRefreshLayout.finishRefresh();
        timeLineRefreshLayout.finishLoadMore();

    }

    /**
     * Needs the delegate, because isDeviceIsSmart is passed to the popup when it is built. The
     * popup is built once with the isHor value of that moment and reused afterwards.
     */
    private void showHorRecordTypePopView() {
        if (delegate == null) return;
        if (horRecordTypePopupView == null) {
            horRecordTypePopupView = new HorRecordTypePopupView(getContext(), isHor, new HorRecordTypePopupView.RecordTypeDelegate() {
                @Override
                public void onClickClose() {
                    if (popupDelegate != null && isHor) {
                        popupDelegate.showTimeLinePopup();
                    }
                }

                // Dismisses the popup, brings the host's time-line popup back in horizontal mode,
                // updates the top-bar label only when a name came with the type, and then passes
                // the type code to the host.
                @Override
                public void onClickRecordType(int mRecodeType, String mRecodeTypeName) {
                    if (horRecordTypePopupView != null) {
                        horRecordTypePopupView.dismiss();
                    }
                    if (popupDelegate != null && isHor) {
                        popupDelegate.showTimeLinePopup();
                    }
                    if (delegate != null) {
                        if (!TextUtils.isEmpty(mRecodeTypeName) && timeLineTopView != null) {
                            timeLineTopView.setRecordTypeName(mRecodeTypeName);
                        }
                        delegate.setRecordType(mRecodeType);
                    }
                }
            }, delegate.isDeviceIsSmart());
        }
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .isClickThrough(false)
                .popupAnimation(PopupAnimation.TranslateFromRight)
                .setPopupCallback(new SimpleCallback() {
                    // Runs each time the popup opens. It hides the host's time-line popup, then
                    // pushes the sub-type flag and the host's current selection. The same
                    // getSelectRecordType value goes to the search-type, type and sub-type
                    // setters.
                    @Override
                    public void onShow(BasePopupView popupView) {
                        if (popupDelegate != null && isHor) {
                            popupDelegate.dismissTimeLinePopup();
                        }
                        if (recordTypePopupDelegate != null) {
                            recordTypePopupDelegate.showRecordTypePopup();
                        }
                        horRecordTypePopupView.setIsSupportAlarmSubType(isSupportAlarmSubType);
                        horRecordTypePopupView.setSelectSearchType(delegate.getSelectRecordType());
                        horRecordTypePopupView.setSelectedRecodeType(delegate.getSelectRecordType());
                        horRecordTypePopupView.setSelectedRecodeSubType(delegate.getSelectRecordType());
                    }
                })
                .enableDrag(false)
                .asCustom(horRecordTypePopupView)
                .show();
    }

    /**
     * The width is set only when the strip is shown; when hidden, the old width stays in the set.
     * The grid refresh layout gets a start margin of −20 dp while the strip is visible and 0
     * otherwise, and the columns are then recounted.
     */
    @Override
    public void setChannelVisibility(boolean visibility) {
        timeLineChannelView.setVisibility(visibility ? VISIBLE : GONE);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(playTimeLineCLayout);
        if (visibility) {
            int channelViewWidth = 115;
            if (isSmallDevice) {
                channelViewWidth = (int) ((double) channelViewWidth * 0.85);
            }
            constraintSet.constrainWidth(R.id.rv_timeline_channel_view, SizeUtils.dp2px(timeLineChannelView.isExpand() ? channelViewWidth : 30));
        }
        constraintSet.setMargin(R.id.sr_grid_refresh, ConstraintSet.START, visibility ? SizeUtils.dp2px(-20) : 0);
        constraintSet.applyTo(playTimeLineCLayout);
        setGridItemCount();
    }

    @Override
    public void setChannelList(List<ChannelBean> list) {
        timeLineChannelView.setChannelList(list);
    }

    @Override
    public void updateChannelSelectedState(int index, boolean isSelected) {
        timeLineChannelView.updateChannelSelectedState(index, isSelected);
    }

    @Override
    public void updateSelectChannel(int index) {
        timeLineChannelView.updatePlayCurrentPage(index);
    }

    @Override
    public void updateChannelSelectedStateWithGroupIndex(int group, int index, boolean isSelected) {
        timeLineChannelView.updateChannelSelectedStateWithGroupIndex(group, index, isSelected);
    }

    /**
     * Count reported by the strip view; nothing in this class caches it.
     */
    @Override
    public int getChannelCount() {
        return timeLineChannelView.getChannelSize();
    }

    public boolean isShow() {
        return this.getVisibility() == VISIBLE;
    }

    /**
     * The flag is stored and passed to record-type popups that already exist. Popups built after
     * this call do not get it from this method.
     */
    public void onSupportPersonSearch(boolean isSupportPersonSearch) {
        this.isSupportPersonSearch = isSupportPersonSearch;
        if (verRecordTypePopupView != null) {
            verRecordTypePopupView.onSupportPersonSearch(isSupportPersonSearch);
        }
        if (horRecordTypePopupView != null) {
            horRecordTypePopupView.onSupportPersonSearch(isSupportPersonSearch);
        }
    }

    public void setAISearchViewShow(boolean isShow) {
        if (timeLineTopView != null) {
            timeLineTopView.setAISearchViewShow(isShow);
        }
    }

    /**
     * Vertical counterpart of showHorRecordTypePopView. Closing only dismisses, the host's
     * time-line popup is not involved, and touches pass through the shadow area.
     */
    private void showRecordTypePopView() {
        if (delegate == null) return;
        if (verRecordTypePopupView == null) {
            verRecordTypePopupView = new VerRecordTypePopupView(getContext(), isHor, new VerRecordTypePopupView.RecordTypeDelegate() {
                @Override
                public void onClickClose() {
                    if (verRecordTypePopupView != null) {
                        verRecordTypePopupView.dismiss();
                    }
                }

                @Override
                public void onClickRecordType(int mRecodeType, String mRecodeTypeName) {
                    if (verRecordTypePopupView != null) {
                        verRecordTypePopupView.dismiss();
                    }
                    if (delegate != null) {
                        if (!TextUtils.isEmpty(mRecodeTypeName) && timeLineTopView != null) {
                            timeLineTopView.setRecordTypeName(mRecodeTypeName);
                        }
                        delegate.setRecordType(mRecodeType);
                    }
                }
            }, delegate.isDeviceIsSmart());
        }
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .isClickThrough(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                        if (recordTypePopupDelegate != null) {
                            recordTypePopupDelegate.showRecordTypePopup();
                        }
                        verRecordTypePopupView.setIsSupportAlarmSubType(isSupportAlarmSubType);
                        verRecordTypePopupView.setSelectSearchType(delegate.getSelectRecordType());
                        verRecordTypePopupView.setSelectedRecodeType(delegate.getSelectRecordType());
                        verRecordTypePopupView.setSelectedRecodeSubType(delegate.getSelectRecordType());
                    }
                })
                .enableDrag(false)
                .asCustom(verRecordTypePopupView)
                .show();
    }

    /**
     * The grid is filled from the presenter's file list, not from sourceHardPlayFiles. Without a
     * presenter the call logs and does nothing.
     */
    private void showGridMode() {
        if (timeLineView.presenter == null) {
            BCLLog.e("TimeLine", "show grid mode presenter is null");
            return;
        }
        List<TimeLineFileBean> recordCards = timeLineView.presenter.getFileList();
        if (gridView != null) {
            gridView.setGridData(recordCards);
        }
    }

    /**
     * Builds the popup only from an Activity context; otherwise it logs and returns without
     * showing anything. Each call refreshes the query time before showing.
     */
    private void showVerTimeSelectPop(String currentTime, boolean isClickOsdTime) {
        verTimeOsdClick = isClickOsdTime;
        if (verTimeSelectPopupView == null) {
            Context context = getContext();
            if (!(context instanceof Activity)) {
                BCLLog.d("TimeLine", "showTimeSelectPopView context is not activity");
                return;
            }
            // The listener reads the isClickOsdTime value of the latest call, kept in
            // verTimeOsdClick. Later calls reuse the popup and only update the query time.
            verTimeSelectPopupView = new VerTimeLineTimeSelectPopupView(context, currentTime).setDelegate(new VerTimeLineTimeSelectPopupView.AMAlarmTimeSelectDelegate() {
                // The time must split into three parts, as "08:30:00" does. In OSD mode it is
                // joined with the shared calendar's day, parsed with DEFAULT_TEMPLATE, sent to the
                // host as the time-line end point, and the popup is closed. Otherwise the time
                // goes to the vertical date popup, which stays open.
                @Override
                public void onClickTimeSure(String time) {
                    if (TextUtils.isEmpty(time)) {
                        BCLLog.d("TimeLine", "timeSelect time is empty");
                        return;
                    }
                    String[] timeSplit = time.split(":");
                    if (timeSplit.length != 3) {
                        BCLLog.d("TimeLine", "timeSelect time error length =" + timeSplit.length);
                        return;
                    }
                    if (verTimeOsdClick) {
                        String replaceTime = formatTimeDayStamp(calendar.getTimeInMillis()) + " " + time;
                        long timeInMillis = TimeUtils.string2Millis(replaceTime, "yyyy-MM-dd HH:mm:ss");
                        Calendar newCalendar = Calendar.getInstance();
                        newCalendar.setTimeInMillis(timeInMillis);
                        if (delegate != null) {
                            delegate.touchEndTimeLine(newCalendar);
                        }
                        verTimeSelectPopupView.dismiss();
                    } else {
                        if (verDteSelectPopupView != null) {
                            verDteSelectPopupView.updateTime(time);
                        }
                    }

                }

                // Defaults to now and switches to the presenter's OSD time only when that time is
                // positive.
                @Override
                public Calendar getOsdCalendar() {
                    Calendar calendar = Calendar.getInstance();
                    if (timeLineView.presenter != null) {
                        long osdTime = timeLineView.presenter.getOsdTime();
                        if (osdTime > 0) {
                            calendar.setTimeInMillis(osdTime);
                        }
                    }
                    return calendar;
                }

                @Override
                public void onCancel() {

                }
            });
        }
        verTimeSelectPopupView.updateQueryTime(currentTime);
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .isClickThrough(true)
                .enableDrag(false)
                .asCustom(verTimeSelectPopupView)
                .show();
    }

    /**
     * The listener captures isClickOsdTime from the call that built the popup. Later calls reuse
     * the popup with that captured value and change only its query time. A context that is not an
     * Activity ends the call without logging.
     */
    private void showHorTimeSelectPop(String currentTime, boolean isClickOsdTime) {
        if (horTimeSelectPopupView == null) {
            Context context = getContext();
            if (!(context instanceof Activity)) {
                return;
            }
            horTimeSelectPopupView = new HorTimeLineTimeSelectPopupView(context, currentTime).setDelegate(new HorTimeLineTimeSelectPopupView.AMAlarmTimeSelectDelegate() {
                // In OSD mode the joined day and time go to the host without dismissing here.
                // Otherwise the horizontal date popup gets the time and is shown again, since it
                // gives way to this popup.
                @Override
                public void onClickTimeSure(String time) {
                    if (TextUtils.isEmpty(time)) {
                        return;
                    }
                    String[] timeSplit = time.split(":");
                    if (timeSplit.length != 3) {
                        BCLLog.d("TimeLine", "timeSelect time error length =" + timeSplit.length);
                        return;
                    }
                    if (isClickOsdTime) {
                        String replaceTime = formatTimeDayStamp(calendar.getTimeInMillis()) + " " + time;
                        long timeInMillis = TimeUtils.string2Millis(replaceTime, "yyyy-MM-dd HH:mm:ss");
                        Calendar newCalendar = Calendar.getInstance();
                        newCalendar.setTimeInMillis(timeInMillis);
                        if (delegate != null) {
                            delegate.touchEndTimeLine(newCalendar);
                        }
                    } else {
                        if (horDateSelectPopupView != null) {
                            horDateSelectPopupView.updateTime(time);
                        }
                        if (horDateSelectPopupView != null) {
                            horDateSelectPopupView.show();
                        }
                    }
                }

                // Cancelling in date mode brings the horizontal date popup back; in OSD mode
                // nothing reopens.
                @Override
                public void onCancel() {
                    if (horDateSelectPopupView != null && !isClickOsdTime) {
                        horDateSelectPopupView.show();
                    }
                }

                @Override
                public Calendar getOsdCalendar() {
                    Calendar calendar1 = Calendar.getInstance();
                    if (timeLineView.presenter != null) {
                        long osdTime = timeLineView.presenter.getOsdTime();
                        if (osdTime > 0) {
                            calendar1.setTimeInMillis(osdTime);
                        }
                    }
                    return calendar1;
                }
            });
        }
        horTimeSelectPopupView.updateQueryTime(currentTime);
        new XPopup.Builder(getContext())
                .popupAnimation(PopupAnimation.TranslateFromRight)
                .hasShadowBg(true)
                .isClickThrough(false)
                .enableDrag(false)
                .asCustom(horTimeSelectPopupView)
                .show();
    }

    /**
     * mQueryDay and mQueryTime hold the calendar's day and time text, written by topViewSetDate.
     * mShowQueryDay holds the text that the date popups' onShow splits into numbers.
     * mQueryAlarmTime is recorded when a date popup opens.
     */
    private String mQueryDay;
    private String mShowQueryDay;
    /**
     * Set on every vertical time-popup call and read by that popup's listener, so the listener
     * follows the latest caller.
     */
    private boolean verTimeOsdClick;
    private String mQueryTime;
    private String mQueryAlarmTime = "";

    /**
     * Record marks are cleared before opening; the host fills them in again through
     * setSelectedDayByRecord. When a day is known, the popup is seeded with it and the time of the
     * shared calendar is stored.
     */
    private void showVerDateSelectPopView() {
        if (verDteSelectPopupView == null) {
            verDteSelectPopupView = new VerTimeLineDateSelectPopupView(getContext()).setDelegate(dateSelectDelegate);
        }
        verDteSelectPopupView.setSelectedDayByRecord(new ArrayList<>());
        if (!TextUtils.isEmpty(mQueryDay)) {
            String mShowDay = mQueryDay;
            // With the Iranian calendar switch on, the popup gets the unconverted day, and
            // mShowQueryDay then holds the converted text, which onShow splits.
            if (AppUtils.getIranTimeSwitch(getContext())) {
                mShowDay = IranDateConvertUtil.dateToIRANDate(mQueryDay);
            }
            // Reads the shared calendar, which is set whenever mQueryDay is set, because
            // topViewSetDate writes both.
            mQueryAlarmTime = TimeUtils.millis2String(calendar.getTimeInMillis(), "HH:mm:ss");
            verDteSelectPopupView.setQueryDate(mQueryDay);
            mShowQueryDay = mShowDay;
        }
        new XPopup.Builder(getContext())
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .hasShadowBg(true)
                .isClickThrough(false)
                .enableDrag(false)
                .maxHeight(getHeight())
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                        if (!TextUtils.isEmpty(mQueryDay)) {
                            if (delegate != null) {
                                // The day text splits on "-" into year, month and day, and the
                                // host's changeMonth gets the three numbers. parseInt has no catch
                                // here, so a part that is not a number throws from onShow.
                                String[] dayStamps = mShowQueryDay.split("-");
                                if (dayStamps.length >= 3) {
                                    int year = Integer.parseInt(dayStamps[0]);
                                    int month = Integer.parseInt(dayStamps[1]);
                                    int day = Integer.parseInt(dayStamps[2]);
                                    delegate.changeMonth(year, month, day);
                                }
                            }
                        }
                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                    }
                })
                .asCustom(verDteSelectPopupView)
                .show();
    }

    /**
     * Horizontal counterpart. Opening it also hides the host's time-line popup; the date delegate
     * brings that popup back on confirm or close.
     */
    private void showHorDateSelectPopView() {
        if (horDateSelectPopupView == null) {
            // 年月日选择框
            horDateSelectPopupView = new HorTimeLineDateSelectPopupView(getContext())
                    .setDelegate(horDateSelectDelegate);
        }
        horDateSelectPopupView.setSelectedDayByRecord(new ArrayList<>());
        if (!TextUtils.isEmpty(mQueryDay)) {
            String mShowDay = mQueryDay;
            // Here the popup receives the converted day, and mShowQueryDay holds the same text
            // for onShow.
            if (AppUtils.getIranTimeSwitch(getContext())) {
                mShowDay = IranDateConvertUtil.dateToIRANDate(mQueryDay);
            }
            mQueryAlarmTime = TimeUtils.millis2String(calendar.getTimeInMillis(), "HH:mm:ss");
            mShowQueryDay = mShowDay;
            horDateSelectPopupView.setQueryDate(mShowDay);
        }
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .isClickThrough(false)
                .enableDrag(false)
                .popupAnimation(PopupAnimation.TranslateFromRight)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {
                        if (!TextUtils.isEmpty(mQueryDay)) {
                            if (delegate != null) {
                                String[] dayStamps = mShowQueryDay.split("-");
                                if (dayStamps.length >= 3) {
                                    int year = Integer.parseInt(dayStamps[0]);
                                    int month = Integer.parseInt(dayStamps[1]);
                                    int day = Integer.parseInt(dayStamps[2]);
                                    delegate.changeMonth(year, month, day);
                                }
                            }
                        }
                        if (popupDelegate != null && isHor) {
                            popupDelegate.dismissTimeLinePopup();
                        }
                    }
                })
                .asCustom(horDateSelectPopupView)
                .show();

    }

    /**
     * The selected day and time, shared by the arrows, popups, refresh listeners and updateTime.
     * It is null until the host first sets a date, and the arrow handlers change this instance in
     * place.
     */
    private Calendar calendar;

    /**
     * A new formatter per call, using the default locale and time zone, so the result follows the
     * device settings.
     */
    public static String formatTimeStamp(long milliseconds) {
        //16:00:00
        SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_FORMAT_TIME);
        return sdf.format(new Date(milliseconds));
    }

    public static String formatSimpleTimeDayStamp(long milliseconds) {
        //07-12
        SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_SIMPLE_TEMPLATE_DAY);
        return sdf.format(new Date(milliseconds));
    }
    public static String formatTimeDayStamp(long milliseconds) {
        //2024-10-11
        SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_TEMPLATE_DAY);
        return sdf.format(new Date(milliseconds));
    }

    /**
     * Returns the live instance, so a caller that changes it also changes this view's selected
     * date.
     */
    public Calendar getCurrentData() {
        if (calendar == null) {
            return Calendar.getInstance();
        }
        return calendar;
    }

    /**
     * A null time clears the field and returns before the query strings are touched, so they keep
     * their old values. Otherwise the top bar reads "today" for the current day and "MM-dd" for
     * other days, and the next-day arrow is enabled only when the date is not today.
     */
    public PlayBackTimeLineView topViewSetDate(Calendar time) {
        this.calendar = time;
        if (time == null) {
            return this;
        }
        String mShowDay = formatTimeDayStamp(time.getTimeInMillis());
        mQueryDay = mShowDay;
        mQueryTime = formatTimeStamp(time.getTimeInMillis());
        boolean isSameDay = DateUtils.isSameDay(Calendar.getInstance(), time);
        if (isSameDay) {
            timeLineTopView.upDate(BCLStringUtils.getString(R.string.am_filemanage_today));
        } else {
            timeLineTopView.upDate(formatSimpleTimeDayStamp(time.getTimeInMillis()));
        }
        timeLineTopView.setRightBtnEnable(!isSameDay);
        return this;
    }

    public PlayBackTimeLineView topViewSetSupportCloud(boolean isSupportCloud) {
        timeLineTopView.setSupportCloud(isSupportCloud);
        return this;
    }

    /**
     * Mode 0 shows the time-line layout with its empty view. Mode 1 shows the grid layout, shows
     * the grid placeholder group, and hands the cached files to the grid. The scale bar is hidden
     * in both modes.
     */
    public PlayBackTimeLineView topViewSetMode(int mode) {
        timeLineTopView.setMode(mode);
        gridRefreshLayout.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
        timeLineRefreshLayout.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        llTimelineScale.setVisibility(View.GONE);
        if (mode == 1) {
            emptyGridGroup.setVisibility(View.VISIBLE);
            gridView.setGridData(sourceHardPlayFiles);
        } else {
            timeLineView.showEmptyView();
        }

        return this;
    }

    /**
     * Switches layouts only; no data is loaded and no placeholder is shown.
     */
    public void updateTopMode(int topMode) {
        if (timeLineTopView != null) {
            timeLineTopView.setMode(topMode);
        }
        gridRefreshLayout.setVisibility(topMode == 0 ? View.GONE : View.VISIBLE);
        timeLineRefreshLayout.setVisibility(topMode == 0 ? View.VISIBLE : View.GONE);
        llTimelineScale.setVisibility(View.GONE);
    }

    public PlayBackTimeLineView topViewSetStorageType(int type) {
        timeLineTopView.setStorageType(type);
        return this;
    }

    /**
     * The app-level switch can force the card hidden. When the card is shown and files are cached,
     * the image list is rebuilt from them, which also restarts the rotation.
     */
    public void setDayFastView(boolean isVisible){
        if(!AppUtils.isAppSupportDayFastPlayBack()){
            isVisible = false;
        }
        if(clDayFastPlayback != null){
            clDayFastPlayback.setVisibility(isVisible ? VISIBLE : GONE);
        }
        // 如果要显示一日快播，立即用已有数据初始化图片
        if (isVisible) {
            if (sourceHardPlayFiles != null && !sourceHardPlayFiles.isEmpty()) {
                updateDayFastImageUrls(sourceHardPlayFiles);
            }
        }
        updateDayFastContainerVisibility();
    }

    /**
     * Same gating as setDayFastView, without an image list; the shared container is updated
     * afterwards.
     */
    public void setWonderfulMomentsView(boolean isVisible){
         if(!AppUtils.isAppSupportWonderfulMoments()){
             isVisible = false;
         }
         if (clWonderfulMoments != null) {
             clWonderfulMoments.setVisibility(isVisible ? VISIBLE : GONE);
         }
        updateDayFastContainerVisibility();
    }

    public PlayBackTimeLineView topViewSetSupportRecordType(boolean isSupport) {
        timeLineTopView.topViewSetSupportRecordType(isSupport);
        return this;
    }

    public PlayBackTimeLineView setDelegate(PlayBackTimelineDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    public PlayBackTimeLineView setPopupDelegate(PlayBackPopupDelegate popupDelegate) {
        this.popupDelegate = popupDelegate;
        return this;
    }


    /**
     * Margins are set before the container's visibility. The container is shown when at least one
     * of the two cards is visible.
     */
    private void updateDayFastContainerVisibility() {
        if (clDayFastContainer == null) {
            return;
        }
        boolean showDayFast = clDayFastPlayback != null && clDayFastPlayback.getVisibility() == VISIBLE;
        boolean showWonderful = clWonderfulMoments != null && clWonderfulMoments.getVisibility() == VISIBLE;
        updateDayFastCardMargin(showDayFast, showWonderful);
        clDayFastContainer.setVisibility((showDayFast || showWonderful) ? VISIBLE : GONE);
    }

    /**
     * 根据可见卡片更新X轴间距
     * - 只显示一日快播：其右间距15
     * - 只显示精彩时刻：其左间距15
     * - 其他情况：间距5
     */
    private void updateDayFastCardMargin(boolean showDayFast, boolean showWonderful) {
        // Pixels are computed as density × dp + 0.5, truncated. At density 3 that gives 45 px and
        // 15 px; at 2.75 it gives 41 px and 14 px. Layout params are written back only when the
        // margin actually changes, which avoids needless layout passes.
        Context context = getContext();
        if (context == null) {
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        int spacing15 = (int) (density * 15f + 0.5f);
        int spacing5 = (int) (density * 5f + 0.5f);

        if (clDayFastPlayback != null && clDayFastPlayback.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp =
                    (LinearLayout.LayoutParams) clDayFastPlayback.getLayoutParams();
            int rightMargin = (showDayFast && !showWonderful) ? spacing15 : spacing5;
            if (lp.rightMargin != rightMargin) {
                lp.rightMargin = rightMargin;
                clDayFastPlayback.setLayoutParams(lp);
            }
        }

        if (clWonderfulMoments != null && clWonderfulMoments.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp =
                    (LinearLayout.LayoutParams) clWonderfulMoments.getLayoutParams();
            int leftMargin = (!showDayFast && showWonderful) ? spacing15 : spacing5;
            if (lp.leftMargin != leftMargin) {
                lp.leftMargin = leftMargin;
                clWonderfulMoments.setLayoutParams(lp);
            }
        }
    }

    /**
     * Lets the host hide its horizontal time-line popup while a horizontal record-type or date
     * popup is open, and show it again when that popup closes or a choice is made.
     */
    public interface PlayBackPopupDelegate {
        void dismissTimeLinePopup();

        void showTimeLinePopup();
    }

    public PlayBackTimeLineView setRecordTypePopupDelegate(RecordTypePopupDelegate recordTypePopupDelegate) {
        this.recordTypePopupDelegate = recordTypePopupDelegate;
        return this;
    }

    public interface RecordTypePopupDelegate {
        void showRecordTypePopup();
    }

    /**
     * Cached record files. parseRecords replaces the reference with the caller's list when it is
     * non-null and does not copy it. Mode switches, topViewSetMode, setDayFastView and updateTime
     * all read it.
     */
    List<TimeLineFileBean> sourceHardPlayFiles = new CopyOnWriteArrayList<>();

    // Marks the days with records (zero-based day indexes) in the date popups of the month asked for.
    public void setSelectedDayByRecord(List<Integer> recordDays) {
        if (verDteSelectPopupView != null) {
            verDteSelectPopupView.setSelectedDayByRecord(recordDays);
        }
        if (horDateSelectPopupView != null) {
            horDateSelectPopupView.setSelectedDayByRecord(recordDays);
        }
    }

    /**
     * A calendar for a different day is logged and ignored. A same-day value is stored, and the
     * time-line moves to it only when files exist and the time-line layout is showing.
     */
    public void updateTime(Calendar calendar) {
        if (!DateUtils.isSameDay(calendar, this.calendar)) {
            BCLLog.e("is not same day");
            return;
        }
        this.calendar = calendar;
        if (sourceHardPlayFiles == null || sourceHardPlayFiles.isEmpty()) {
            return;
        }
        if (timeLineRefreshLayout.getVisibility() == View.VISIBLE) {
            timeLineView.updateTime(calendar);
        }
    }

    public void reloadImageWithPath(String path) {
        if (gridRefreshLayout.getVisibility() == View.VISIBLE) {
            gridView.reloadImage(path);
            // 补充一日快播轮播图片（最多5张）
            if (dayFastImageUrls != null && dayFastImageUrls.size() < 5
                    && !TextUtils.isEmpty(path) && FileUtils.isFileExists(path)
                    && !dayFastImageUrls.contains(path)) {
                // Adds only existing local paths, at most five, with no duplicates. When this path
                // is the first in the list, the rotation starts; later paths join the running
                // loop.
                dayFastImageUrls.add(path);
                if (dayFastImageUrls.size() == 1) {
                    startImageLoop();
                }
            }
        }
        if (timeLineRefreshLayout.getVisibility() == View.VISIBLE) {
            timeLineView.reloadImage(path);
        }

    }

    /**
     * A null list keeps the previous cache, and an empty one returns after the date update,
     * leaving whatever placeholder is showing. Otherwise the placeholders are hidden and the files
     * go to the grid or the time-line according to the top mode.
     */
    public void parseRecords(List<TimeLineFileBean> p2PRecordFiles, Calendar calendar) {
        if (p2PRecordFiles != null) {
            sourceHardPlayFiles = p2PRecordFiles;
        }
        this.calendar = calendar;
        topViewSetDate(calendar);
        slNoData.finishLoadMore();
        if (p2PRecordFiles == null || p2PRecordFiles.isEmpty()) {
            BCLLog.d("timeline parseRecords no data");
            return;
        }
        slNoData.setVisibility(View.GONE);
        emptyGridGroup.setVisibility(View.GONE);
        timeLineView.hideEmptyView();

        if (timeLineTopView.getTopMode() == 1) {
            timeLineRefreshLayout.setVisibility(View.GONE);
            gridRefreshLayout.setVisibility(View.VISIBLE);
            // For cloud storage the host is told to show both cards. Only the grid branch rebuilds
            // the day-fast images here.
            if (timeLineTopView.getStorageType() == 1) {
                if (delegate != null) {
                    delegate.isShowDayFastPlayBack(true);//云录像：刷新一日快播
                    delegate.isShowWonderfulMoments(true);
                }
                // 更新一日快播卡片图片
                updateDayFastImageUrls(p2PRecordFiles);
            }
            if (gridView != null) {
                gridView.setGridData(p2PRecordFiles);
            }
        } else {
            gridRefreshLayout.setVisibility(View.GONE);
            timeLineRefreshLayout.setVisibility(View.VISIBLE);
            if (timeLineView != null) {
                if (timeLineTopView.getStorageType() == 1) {
                    if (delegate != null) {
                        delegate.isShowDayFastPlayBack(true);//云录像：刷新一日快播
                        delegate.isShowWonderfulMoments(true);
                    }
                }
                timeLineView.loadRecordCard(p2PRecordFiles, calendar);
            }
        }
    }

    /**
     * Callbacks the host implements. goToAlarmSetting defaults to doing nothing, so the alarm
     * hint's check action has no effect unless the host overrides it.
     */
    public interface PlayBackTimelineDelegate {
        void onClickNextDay(Calendar calendar);

        void onClickLastDay(Calendar calendar);

        void changeMonth(int year, int month, int day);

        void onClickAISearch();

        void isSelectedGridFile();

        void touchMoveLine(Calendar calendar);

        void touchEndTimeLine(Calendar calendar);

        void openChannelPop();

        void channelItemClick(int position);

        boolean isDeviceIsSmart();

        void syncPlaySwipeStatus(boolean isChecked);

        void setTimeLineShowType(int showType);

        void setRecordType(int recordType);

        int getSelectRecordType();

        void setStorageType(int storageType);

        void refreshHeader(Calendar refreshHeaderCalendar);

        void loadMoreData(Calendar calendar);

        void noDataClick(int uiStatus);

        void onClickRecordCard(Calendar calendar);

        void onClickRecordCardWithFileBean(TimeLineFileBean fileBean);

        void onSubmitData(Calendar calendar);

        void isShowSeekBarView(boolean isShow);

        void onClickShowPorCard(boolean isShow, List<TimeLineFileBean> calendar);

        void isShowDayFastPlayBack(boolean isShow);

        void isShowWonderfulMoments(boolean isShow);

        void onClickDayFastPlayback();

        void onClickWonderfulMoments();

        // 跳转告警设置页，由外部 Activity/Fragment 实现
        default void goToAlarmSetting() {}
    }

    /**
     * Reaches only record-type popups that already exist; none is built by this call.
     */
    public void setSupportAlarmTypes(ArrayList<Integer> supportAlarmTypes, boolean isSupportAlarmSubType) {
        if (verRecordTypePopupView != null) {
            verRecordTypePopupView.setSupportAlarmTypes(supportAlarmTypes, isSupportAlarmSubType);
        }
        if (horRecordTypePopupView != null) {
            horRecordTypePopupView.setSupportAlarmTypes(supportAlarmTypes, isSupportAlarmSubType);
        }
    }

    public void setCloudAovRecordTypes() {
        if (verRecordTypePopupView != null) {
            verRecordTypePopupView.setCloudAovRecordTypes();
        }
        if (horRecordTypePopupView != null) {
            horRecordTypePopupView.setCloudAovRecordTypes();
        }
    }

    /**
     * Every popup is dismissed and set to null, so the next open builds it again. Presenter and
     * grid data are cleared and the image rotation is stopped. The alarm hint popup, the cached
     * files and the calendar are left as they are.
     */
    public void clean() {
        if (verDteSelectPopupView != null) {
            if (verDteSelectPopupView.isShow()) {
                verDteSelectPopupView.dismiss();
            }
            verDteSelectPopupView = null;
        }
        if (verTimeSelectPopupView != null) {
            if (verTimeSelectPopupView.isShow()) {
                verTimeSelectPopupView.dismiss();
            }
            verTimeSelectPopupView = null;
        }
        if (horDateSelectPopupView != null) {
            if (horDateSelectPopupView.isShow()) {
                horDateSelectPopupView.dismiss();
            }
            horDateSelectPopupView = null;
        }
        if (horTimeSelectPopupView != null) {
            if (horTimeSelectPopupView.isShow()) {
                horTimeSelectPopupView.dismiss();
            }
            horTimeSelectPopupView = null;

        }
        if (horCardItemsPopupView != null) {
            if (horCardItemsPopupView.isShowing()) {
                horCardItemsPopupView.dismiss(false);
            }
            horCardItemsPopupView = null;

        }
        if (cardItemsPopupView != null) {
            if (cardItemsPopupView.isShowing()) {
                cardItemsPopupView.dismiss(false);
            }
            cardItemsPopupView = null;

        }
        if (horRecordTypePopupView != null) {
            if (horRecordTypePopupView.isShow()) {
                horRecordTypePopupView.dismiss();
            }
            horRecordTypePopupView = null;
        }
        if (verRecordTypePopupView != null) {
            if (verRecordTypePopupView.isShow()) {
                verRecordTypePopupView.dismiss();
            }
            verRecordTypePopupView = null;
        }
        if (timeLineView != null && timeLineView.presenter != null) {
            timeLineView.presenter.clean();
        }
        if (gridView != null) {
            gridView.cleanTimeGridData();
        }
        stopImageLoop();
    }

    public void setRecordType(String recordTypeName) {
        if (timeLineTopView != null) {
            timeLineTopView.setRecordTypeName(recordTypeName);
        }
    }

    /**
     * Returns an empty string when there is no top view.
     */
    public String getRecordType() {
        if (timeLineTopView != null) {
            return timeLineTopView.getRecordTypeName();
        }
        return "";
    }

    /**
     * Read only by the uiStatus 1 branch of reloadUiStatus to decide whether the buy-cloud entry
     * appears.
     */
    private boolean mCurrentChannelCloudPurchased;
    private boolean mCurrentDeviceSupportCloud;

    public void setCurrentChannelCloudPurchased(boolean isPurchased) {
        mCurrentChannelCloudPurchased = isPurchased;
    }

    public void setCurrentDeviceSupportCloud(boolean isSupport) {
        mCurrentDeviceSupportCloud = isSupport;
    }

    /** 重置购买曝光防重 */
    public void resetCloudExposeGuard() {
        hasReportedCloudExpose = false;
    }

    /**
     * 购买云存储漏斗曝光（只上报一次）。
     * 由 reloadUiStatus 在购买按钮可见时触发。
     */
    private void reportCloudBuyExposeIfNeeded() {
        // The flag is set before the tracker call, so a second request reports nothing until
        // resetCloudExposeGuard clears it.
        if (hasReportedCloudExpose) {
            return;
        }
        hasReportedCloudExpose = true;
        VSMFunnelTracker.trackExposeOnce(getContext(),
                VSMFunnelTracker.fromWithPage("playback", "cloud", null));
    }

    /**
     * Puts the no-data panel over everything else, dismisses the hint and card popups, and hides
     * the seek bar. It then sets the icon, texts and pull behaviour for the status. Only status 0
     * and unknown codes allow pull-to-refresh, and only unknown codes also allow load-more.
     */
    public void reloadUiStatus(int uiStatus) {
        slNoData.setVisibility(View.VISIBLE);
        gridRefreshLayout.setVisibility(View.GONE);
        emptyGridGroup.setVisibility(View.GONE);
        timeLineRefreshLayout.setVisibility(View.GONE);
        llTimelineScale.setVisibility(View.GONE);

        if (ivQuestionMarkTimeLine != null) {
            ivQuestionMarkTimeLine.setVisibility(View.GONE);
        }
        if (cloudAlarmHintPopup != null) {
            cloudAlarmHintPopup.dismiss();
        }
        if (cardItemsPopupView != null && cardItemsPopupView.isShowing()) {
            cardItemsPopupView.dismiss();
        }
        if (horCardItemsPopupView != null && horCardItemsPopupView.isShowing()) {
            horCardItemsPopupView.dismiss();
        }
        if (delegate!=null){
            delegate.isShowSeekBarView(false);
        }
        this.uiStatus = uiStatus;
        if (uiStatus == -1) {
            ivNoDataImageView.setImageResource(R.mipmap.img_no_online);
            tvNoDataContent.setVisibility(View.GONE);
            tvNoDataTitle.setVisibility(View.VISIBLE);
            tvNoDataTitle.setText(BCLStringUtils.getString(R.string.cw_device_notonline));
            tvNoDateClick.setVisibility(View.GONE);
            slNoData.setEnableRefresh(false);
            slNoData.setEnableLoadMore(false);
        } else if (uiStatus == 1) {
            ivNoDataImageView.setImageResource(R.mipmap.img_no_sdcard);
            tvNoDataTitle.setVisibility(View.VISIBLE);
            tvNoDataTitle.setText(BCLStringUtils.getString(R.string.cw_no_SD_card));
            // With no SD card, a buy-cloud entry appears only when the app supports buying, the
            // device supports cloud and this channel has not bought it.
            if (PayCloudUtils.isAppSupportCloudBuy() && mCurrentDeviceSupportCloud && !mCurrentChannelCloudPurchased) {
                tvNoDataContent.setText(BCLStringUtils.getString(R.string.cw_no_cloud_storage_des));
                tvNoDateClick.setText(BCLStringUtils.getString(R.string.cw_buy_cloud_storage));
                // 延迟显示购买入口并上报曝光
                tvNoDataContent.setVisibility(View.GONE);
                tvNoDateClick.setVisibility(View.GONE);
                // The buy entry appears 100 ms later, and the exposure is reported at that moment.
                // This delayed task does not check whether the status changed in between.
                postDelayed(() -> {
                    tvNoDataContent.setVisibility(View.VISIBLE);
                    tvNoDateClick.setVisibility(View.VISIBLE);
                    reportCloudBuyExposeIfNeeded();
                }, 100L);
            } else {
                tvNoDataContent.setVisibility(View.GONE);
                tvNoDateClick.setVisibility(View.GONE);
            }
            slNoData.setEnableRefresh(false);
            slNoData.setEnableLoadMore(false);
        } else if (uiStatus == 6) {
            ivNoDataImageView.setImageResource(R.mipmap.cl_img_not_support_sd_card);
            tvNoDataTitle.setVisibility(View.VISIBLE);
            tvNoDataTitle.setText(BCLStringUtils.getString(R.string.cw_not_support_SD_card));
            tvNoDataContent.setVisibility(View.GONE);
            tvNoDateClick.setVisibility(View.GONE);
            slNoData.setEnableRefresh(false);
            slNoData.setEnableLoadMore(false);
        } else if (uiStatus == 2) {
            ivNoDataImageView.setImageResource(R.mipmap.img_no_sdcard);
            tvNoDataTitle.setVisibility(View.VISIBLE);
            tvNoDataTitle.setText(BCLStringUtils.getString(R.string.cw_SD_card_not_format));
            tvNoDataContent.setVisibility(View.GONE);
            tvNoDateClick.setVisibility(View.VISIBLE);
            tvNoDateClick.setText(BCLStringUtils.getString(R.string.cw_SD_card_format));
            slNoData.setEnableRefresh(false);
            slNoData.setEnableLoadMore(false);
        } else if (uiStatus == 3) {
            ivNoDataImageView.setImageResource(R.mipmap.img_cloud_storage);
            tvNoDataTitle.setVisibility(View.VISIBLE);
            tvNoDataTitle.setText(BCLStringUtils.getString(R.string.cw_no_cloud_storage));
            if (PayCloudUtils.isAppSupportCloudBuy()) {
                tvNoDataContent.setVisibility(View.VISIBLE);
                tvNoDataContent.setText(BCLStringUtils.getString(R.string.cw_no_cloud_storage_des));
                tvNoDateClick.setVisibility(View.VISIBLE);
                tvNoDateClick.setText(BCLStringUtils.getString(R.string.cw_buy_cloud_storage));
                reportCloudBuyExposeIfNeeded();
            } else {
                tvNoDataContent.setVisibility(View.GONE);
                tvNoDateClick.setVisibility(View.GONE);
            }
            slNoData.setEnableRefresh(false);
            slNoData.setEnableLoadMore(false);
        } else if (uiStatus == 4) {
            ivNoDataImageView.setImageResource(R.mipmap.img_cloud_storage);
            tvNoDataTitle.setVisibility(View.VISIBLE);
            tvNoDataTitle.setText(BCLStringUtils.getString(R.string.cw_no_cloud_storage));
            tvNoDataContent.setVisibility(View.GONE);
             // Both texts are set but kept hidden, so status 4 never shows a buy entry.
             tvNoDataContent.setText(BCLStringUtils.getString(R.string.cw_no_cloud_storage_des));
            tvNoDateClick.setVisibility(View.GONE);
             tvNoDateClick.setText(BCLStringUtils.getString(R.string.cw_buy_cloud_storage));
            slNoData.setEnableRefresh(false);
            slNoData.setEnableLoadMore(false);
        } else if (uiStatus == 5) {
            ivNoDataImageView.setImageResource(R.mipmap.img_cloud_storage_expire);
            tvNoDataTitle.setVisibility(View.GONE);
            if (PayCloudUtils.isAppSupportCloudBuy()) {
                tvNoDataContent.setVisibility(View.VISIBLE);
                tvNoDataContent.setText(BCLStringUtils.getString(R.string.cw_cloud_storage_expire));
                tvNoDateClick.setVisibility(View.VISIBLE);
                tvNoDateClick.setText(BCLStringUtils.getString(R.string.cw_buy_cloud_storage_extension));
                reportCloudBuyExposeIfNeeded();
            } else {
                tvNoDataContent.setVisibility(View.GONE);
                tvNoDateClick.setVisibility(View.GONE);
            }
            slNoData.setEnableRefresh(false);
            slNoData.setEnableLoadMore(false);
        } else if (uiStatus == 0) {
            ivNoDataImageView.setImageResource(R.mipmap.cl_no_play_back_video);
            tvNoDataTitle.setVisibility(View.VISIBLE);
            tvNoDataTitle.setText(BCLStringUtils.getString(R.string.cw_no_play_back_video_notice));
            tvNoDataContent.setVisibility(View.GONE);
            tvNoDateClick.setVisibility(View.GONE);
            slNoData.setEnableRefresh(true);
            slNoData.setEnableLoadMore(false);
        } else {
            ivNoDataImageView.setImageResource(R.mipmap.img_no_data);
            tvNoDataTitle.setVisibility(View.VISIBLE);
            tvNoDataTitle.setText(BCLStringUtils.getString(R.string.cw_no_data));
            tvNoDataContent.setVisibility(View.GONE);
            tvNoDateClick.setVisibility(View.GONE);
            slNoData.setEnableRefresh(true);
            slNoData.setEnableLoadMore(true);
        }
        // The listener is replaced on every call and passes this call's status code to the host.
        tvNoDateClick.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.noDataClick(uiStatus);
                }

            }
        });
    }

    /**
     * 显示云存储已购提示问号
     */
    public void showCloudPurchasedHint(boolean isCloudPurchased) {
        // Hiding the question mark also closes its popup, so the hint is not left attached to a
        // hidden anchor.
        if (ivQuestionMarkTimeLine != null) {
            ivQuestionMarkTimeLine.setVisibility(isCloudPurchased ? View.VISIBLE : View.GONE);
        }
        if (!isCloudPurchased && cloudAlarmHintPopup != null) {
            cloudAlarmHintPopup.dismiss();
        }
    }

    /**
     * 隐藏云存储告警提示弹窗（供外部调用）
     */
    public void dismissCloudAlarmHintPopup() {
        if (cloudAlarmHintPopup != null && cloudAlarmHintPopup.isShowing()) {
            cloudAlarmHintPopup.dismiss();
        }
    }

    /**
     * 显示/隐藏云存储告警提示弹窗
     */
    private void showCloudAlarmHintPopup() {
        // Acts as a toggle: a tap while the popup is showing closes it. Otherwise a new popup is
        // built with the current orientation and anchored below the question mark.
        if (ivQuestionMarkTimeLine == null) {
            return;
        }
        if (cloudAlarmHintPopup != null && cloudAlarmHintPopup.isShowing()) {
            cloudAlarmHintPopup.dismiss();
            return;
        }
        cloudAlarmHintPopup = new CloudAlarmHintPopup(getContext(), isHor);
        cloudAlarmHintPopup.setOnCheckClickListener(() -> {
            if (delegate != null) {
                delegate.goToAlarmSetting();
            }
        });
        cloudAlarmHintPopup.showAsDropDown(ivQuestionMarkTimeLine);
    }

    /**
     * True in grid mode, or in time-line mode when either card popup is open.
     */
    public boolean isShowGridTimeLine() {
        if (timeLineTopView.getTopMode() == 1) {
            return true;
        }
        if (cardItemsPopupView != null && cardItemsPopupView.isShowing()) {
            return true;
        }
        return horCardItemsPopupView != null && horCardItemsPopupView.isShowing();
    }

    /**
     * False in grid mode; in time-line mode it is true only while a card popup is open.
     */
    public boolean isTimeLineShowCardView() {
        if (timeLineTopView.getTopMode() == 1) {
            return false;
        }
        if (cardItemsPopupView != null && cardItemsPopupView.isShowing()) {
            return true;
        }
        return horCardItemsPopupView != null && horCardItemsPopupView.isShowing();
    }

    /**
     * In grid mode the selection goes to the grid. In time-line mode it goes to whichever card
     * popup is showing.
     */
    public void setSelectdGridFile(String sn,String gridFileName) {

        if (timeLineTopView.getTopMode() == 1) {//宫格模式
            gridView.setSelectdGridFile(sn,gridFileName);
        }else{//timeline模式
            if (cardItemsPopupView != null && cardItemsPopupView.isShowing()) {
                cardItemsPopupView.setSelectdGridFile(sn,gridFileName);
            }
            if (horCardItemsPopupView != null && horCardItemsPopupView.isShowing()) {
                horCardItemsPopupView.setSelectdGridFile(sn,gridFileName);
            }
        }
    }


    /**
     * The visible grid comes first, then the vertical card popup, then the horizontal one. Null is
     * returned when none of them is on screen.
     */
    public List<TimeLineGridSectionBean> getPlayFileListInTimeGrid() {
        if (gridRefreshLayout.getVisibility() == View.VISIBLE) {
            return gridView.getPlayFileListInTimeGrid();
        } else if (cardItemsPopupView != null && cardItemsPopupView.isShowing()) {
            return cardItemsPopupView.getPlayFileListInTimeGrid();
        } else if (horCardItemsPopupView != null && horCardItemsPopupView.isShowing()) {
            return horCardItemsPopupView.getPlayFileListInTimeGrid();
        }
        return null;
    }

    /**
     * A positive height overrides the vertical card popup's default height, which is this view's
     * height plus 72 dp; 0 or a negative value keeps the default.
     */
    public void setCardItemsPopupHeight(int cardItemsPopupHeight) {
        this.cardItemsPopupHeight = cardItemsPopupHeight;
    }
    private int cardItemsPopupHeight;

    /** 更新一日快播卡片的图片 - 从已获取的录像文件中提取 */
    private void updateDayFastImageUrls(List<TimeLineFileBean> recordFiles) {
        // Takes up to five snapshot URLs that are non-empty and exist as local files, skipping the
        // rest, then restarts the rotation. With none found, startImageLoop shows the default
        // picture instead.
        dayFastImageUrls.clear();
        int count = 0;
        for (TimeLineFileBean file : recordFiles) {
            if (count >= 5) break; // 最多5张图片
            String imageUrl = getFileImageUrl(file);
            if (!TextUtils.isEmpty(imageUrl) && FileUtils.isFileExists(imageUrl)) {
                dayFastImageUrls.add(imageUrl);
                count++;
                continue;
            }
        }
        // 启动图片轮播
        startImageLoop();

    }

    /** 获取录像文件的图片URL */
    private String getFileImageUrl(TimeLineFileBean file) {
        // A null file or a blank snapshot URL gives null, which the caller skips.
        if (file != null) {
            if (!TextUtils.isEmpty(file.getSnapshotUrl())) {
                return file.getSnapshotUrl();
            }
        }
        return null;
    }

    /** 启动图片轮播 - 每2秒切换一次 */
    private void startImageLoop() {
        // An empty list shows the default picture and leaves the running flag unchanged.
        if (dayFastImageUrls.isEmpty()) {
            if (ivDayFastPic != null) {
                ivDayFastPic.setImageResource(R.mipmap.cw_default);
            }
            return;
        }

        // Any pending run is removed before posting, so only one chain is scheduled. Because the
        // index is reset to 0, the first scheduled run shows the first image again before
        // advancing.
        currentImageIndex = 0;
        isImageLoopRunning = true;

        // 先停止之前的轮播
        if (imageHandler != null && imageRunnable != null) {
            imageHandler.removeCallbacks(imageRunnable);
        }

        // 立即加载第一张图片
        if (ivDayFastPic != null) {
            loadImageIntoView(ivDayFastPic, dayFastImageUrls.get(0));
        }

        // 启动定时轮播 - 每2秒切换
        if (imageHandler != null && imageRunnable != null) {
            imageHandler.postDelayed(imageRunnable, 2000);
        }
    }

    /** 停止图片轮播 */
    private void stopImageLoop() {
        // The flag is cleared first, so a run that is already executing does not repost after the
        // pending one is removed.
        isImageLoopRunning = false;
        if (imageHandler != null && imageRunnable != null) {
            imageHandler.removeCallbacks(imageRunnable);
        }
    }

    /**
     * Dragging the time-line reports moving times to the host, and releasing it reports the final
     * time.
     */
    private final TimeLineView.TimeLineDelegate timeLineDelegate = new TimeLineView.TimeLineDelegate() {
        @Override
        public void onMoveTime(Calendar calendar) {
            if (delegate != null) {
                delegate.touchMoveLine(calendar);
            }
        }

        @Override
        public void onMoveUpTime(Calendar calendar) {
            if (delegate != null) {
                delegate.touchEndTimeLine(calendar);
            }
        }

        // The card's start time in milliseconds becomes the Calendar the host receives; a null
        // card is logged and ignored.
        @Override
        public void onClickCard(TimeLineCardBean cardData) {
            if (cardData == null) {
                BCLLog.e("TimeLine", "onClickCard card item mListener  is null");
                return;
            }
            if (delegate != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(cardData.startTime);
                delegate.onClickRecordCard(calendar);
            }
        }

        // Horizontal mode hides this view and shows a right-side popup at most 45 percent of the
        // screen wide that closes on an outside tap; the grid listener's dismiss brings the view
        // back. Vertical mode shows a bottom popup that ignores outside taps. Either way the host
        // is given the card's files.
        @Override
        public void onClickLabelShowGrid(TimeLineCardBean cardBean) {
            if (cardBean == null || cardBean.mCloudFiles.isEmpty()) {
                BCLLog.e("TimeLine", "show card items cardBean is error");
                return;
            }
            int height = 0;
            if (isHor) {
                setVisibility(View.GONE);
                if (horCardItemsPopupView == null) {
                    horCardItemsPopupView = new CardItemsPopupView(getContext(), isHor);
                    horCardItemsPopupView.setOutSideTouchable(true);
                    horCardItemsPopupView.setOutSideDismiss(true);
                    horCardItemsPopupView.setBackground(null);
                    horCardItemsPopupView.setMaxWidth((int) ((double) ScreenUtils.getScreenWidth() * 0.45));
                    horCardItemsPopupView.setDelegate(gridDelegate);
                    horCardItemsPopupView.setPopupGravity(Gravity.RIGHT);
                }
                horCardItemsPopupView.setGridData(cardBean.mCloudFiles,true);
                horCardItemsPopupView.showPopupWindow();
            } else {
                if (cardItemsPopupView == null) {
                    cardItemsPopupView = new CardItemsPopupView(getContext(), isHor);
                    cardItemsPopupView.setOutSideTouchable(true);
                    cardItemsPopupView.setOutSideDismiss(false);
                    cardItemsPopupView.setBackground(null);
                    cardItemsPopupView.setDelegate(gridDelegate);
                    cardItemsPopupView.setPopupGravity(Gravity.BOTTOM);
                }
                // For example, with no height set and this view 600 px tall at density 3, the
                // popup is 600 + 216 = 816 px tall.
                if(cardItemsPopupHeight > 0){
                    height = cardItemsPopupHeight;
                }else {
                    height = getHeight() + SizeUtils.dp2px(72);
                }
                cardItemsPopupView.setHeight(height);
                cardItemsPopupView.setGridData(cardBean.mCloudFiles,true);
                cardItemsPopupView.showPopupWindow();
            }
            if (delegate!=null){
                delegate.onClickShowPorCard(true, cardBean.mCloudFiles);
            }
        }

        // Formats the tapped time as HH:mm:ss and opens the time popup in OSD mode for the current
        // orientation.
        @Override
        public void onOsdClick(Calendar calendar) {
            String currentTime = formatTimeStamp(calendar.getTimeInMillis());
            if (isHor) {
                showHorTimeSelectPop(currentTime, true);
            } else {
                showVerTimeSelectPop(currentTime, true);
            }
        }
    };

    private VerTimeLineDateSelectPopupView.AMAlarmDateSelectDelegate dateSelectDelegate = new VerTimeLineDateSelectPopupView.AMAlarmDateSelectDelegate() {
        // With a selected day and no time, mQueryTime fills the time part; with no day, both
        // halves come from mQueryDay and mQueryTime. The parse and update run only when a delegate
        // exists: the date is set first, then the lists are reset to empty, then the host gets the
        // new calendar. A parse failure is printed and leaves every field unchanged.
        @Override
        public void onClickTimeSure(String selectedDay, String selectedTime) {
            Calendar calendar = Calendar.getInstance();
            try {
                String date = "";
                if (!TextUtils.isEmpty(selectedDay)) {
                    String selectEndDay = selectedDay;
                    if (TextUtils.isEmpty(selectedTime)) {
                        date = selectEndDay + " " + mQueryTime;
                    } else {
                        date = selectEndDay + " " + selectedTime;
                    }
                } else {
                    date = mQueryDay + " " + mQueryTime;
                }
                if (delegate != null) {
                    calendar.setTime(DateUtils.parse(date, DEFAULT_TEMPLATE));
                    topViewSetDate(calendar);
                    showTimeLineDefault();
                    delegate.onSubmitData(calendar);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Opens the vertical time popup in date mode, so its result returns to this date popup.
        @Override
        public void onClickSelectTime(String currentTime) {
            showVerTimeSelectPop(currentTime, false);
        }

        // The three numbers go on to the host's changeMonth unchanged and in the same order.
        @Override
        public void onMonthChange(int oldYear, int oldMonth, int newMonth) {
            if (delegate != null) {
                delegate.changeMonth(oldYear, oldMonth, newMonth);
            }
        }
    };

    private HorTimeLineDateSelectPopupView.AMAlarmDateSelectDelegate horDateSelectDelegate = new HorTimeLineDateSelectPopupView.AMAlarmDateSelectDelegate() {
        // Same date building as the vertical listener. The host's time-line popup is shown again
        // after the update, even without a delegate, but not when parsing throws.
        @Override
        public void onClickTimeSure(String selectedDay, String selectedTime) {
            Calendar calendar = Calendar.getInstance();
            try {
                String date = "";
                if (!TextUtils.isEmpty(selectedDay)) {
                    String selectEndDay = selectedDay;
                    if (TextUtils.isEmpty(selectedTime)) {
                        date = selectEndDay + " " + mQueryTime;
                    } else {
                        date = selectEndDay + " " + selectedTime;
                    }
                } else {
                    date = mQueryDay + " " + mQueryTime;
                }
                if (delegate != null) {
                    calendar.setTime(DateUtils.parse(date, DEFAULT_TEMPLATE));
                    topViewSetDate(calendar);
                    showTimeLineDefault();
                    delegate.onSubmitData(calendar);
                }
                if (popupDelegate != null) {
                    popupDelegate.showTimeLinePopup();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onClickSelectTime(String currentTime) {
            showHorTimeSelectPop(currentTime, false);
        }

        @Override
        public void onMonthChange(int oldYear, int oldMonth, int newMonth) {
            if (delegate != null) {
                delegate.changeMonth(oldYear, oldMonth, newMonth);
            }
        }

        // Closing without a choice also brings the host's time-line popup back.
        @Override
        public void onClickClose() {
            if (popupDelegate != null) {
                popupDelegate.showTimeLinePopup();
            }
        }
    };

}
