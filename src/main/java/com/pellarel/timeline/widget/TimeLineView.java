/*
 * Builds a vertical, zoomable timeline widget: it inflates its layout, passes touches to its child
 * cards and to two gesture detectors, and turns them into scrolls, flings and scale changes that a
 * TimeLineViewPresenter carries out. Touch state is kept in shared flags (isTouch, mIsDragging,
 * mIsFling, mScrolling, scaleFlag, scaled): dispatchTouchEvent sets them, and the gesture
 * callbacks and computeScroll read them. onScroll and onFling drive a Scroller, computeScroll
 * moves the frame and card views to the Scroller's position, and endScroll then sets the parent
 * SmartRefreshLayout's refresh and load-more switches by position and reports the settled time to
 * the TimeLineDelegate. The zoom buttons and pinching both keep the presenter's scale between
 * 0.00208333 and 1.
 */
package com.pellarel.timeline.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.pellarel.R;
import com.pellarel.timeline.TimeLineConstant;
import com.pellarel.timeline.bean.TimeLineCardBean;
import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.timeline.contract.TimeLineViewContract;
import com.pellarel.timeline.presenter.TimeLineViewPresenter;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class TimeLineView extends FrameLayout implements TimeLineViewContract.View, GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener {

    public boolean isHor;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL. While it is set, reloadImage and
     * updateTime do nothing, so outside updates never fight the user's finger.
     */
    public boolean isTouch = false;
    Vibrator vibrator;
    private TimeLineDelegate delegate;

    private FrameLayout cardGroupView;
    public ViewGroup cardEmptyView;
    public ViewGroup osdViewGroup;
    private TimeLineFrameView timeLineFrameView;
    public ViewGroup scaleBtnGroup;
    private ImageView scaleAddView;
    private ImageView scaleSubView;
    public ScaleGestureDetector scaleGestureDetector;
    public GestureDetector gestureDetector;
    /**
     * Current vertical scroll offset of the frame and card views. computeScroll keeps it in step
     * with the Scroller, and the refresh checks compare it with the presenter's top and bottom
     * limits.
     */
    public float mTopY; //距离顶部的坐标
    /**
     * Set once onScroll sees a mostly vertical move. Cleared by endScroll, onUp, endDrag and
     * onScaleEnd.
     */
    public boolean mIsDragging;
    /**
     * True between the first onScale and onScaleEnd. onScroll uses it to ignore scrolling during a
     * pinch.
     */
    private boolean isScaleIng;
    TimeLineViewContract.Presenter presenter;
    //时间label
    public TextView mOsdText;
    //真实的滑动部分y
    public Scroller mScroller;

    /**
     * Records whether the last drag ended while pull-to-refresh was allowed. endScroll computes it
     * before it clears mIsDragging.
     */
    public boolean mIsDraggingForPullRefresh;
    public boolean mIsFling;
    public int mMinimumVelocity;
    public int mMaximumVelocity;
    /**
     * Lower bound, in pixels, on how far a fling may travel from its start. See fling.
     */
    public int mFlingMin;
    public VelocityTracker mVelocityTracker;
    public boolean scrollAnim;
    public boolean scalable;
    public long LONG_PRESS_SCALE_DISTANCE;
    /**
     * Set when a second pointer shows up. Until the next ACTION_DOWN, single-pointer events are
     * then kept away from the gesture detector, so lifting one finger after a pinch does not start
     * a scroll.
     */
    private boolean scaled;
    private final WeakHandler handler = new WeakHandler(Looper.getMainLooper());
    private Runnable delayOnMoveUpTimeRunnable;
    /**
     * Y of the last ACTION_DOWN. A move counts only once it is more than touchSlop away from this
     * point.
     */
    private float downY;//按下时距离顶部坐标
    private int touchSlop;
    /**
     * True while a pinch is being handled. onScroll returns early while it is set, and updateTime
     * will not scroll.
     */
    public boolean scaleFlag;
    /**
     * True while a finger is down. computeScroll treats a stopped Scroller as the end of a gesture
     * only when this is false.
     */
    public boolean mScrolling;


    public TimeLineView(Context context) {
        super(context);
        initView(context);
    }

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TimeLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setScalable(boolean scalable) {
        this.scalable = scalable;
    }

    /**
     * Every constructor funnels here. The presenter is created with this view before any touch or
     * layout can reach it. The OSD click listener calls delegate without a null check, so
     * setDelegate must run before the time label can be clicked.
     */
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.cw_timeline, this);
        cardGroupView = findViewById(R.id.timeline_view_itemlayout);
        cardEmptyView = findViewById(R.id.tv_timeline_frame_empty);
        osdViewGroup = findViewById(R.id.timeline_view_osdlayout);
        timeLineFrameView = findViewById(R.id.tv_timeline_frame);
        mOsdText = findViewById(R.id.timeline_osd_text);
        mOsdText.setOnClickListener(view -> {
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(presenter.getOsdTime());
            delegate.onOsdClick((instance));
        });
        presenter = new TimeLineViewPresenter(this);
        setScalable(true);
        gestureDetector = new GestureDetector(context, this);
        scaleGestureDetector = new ScaleGestureDetector(context, this);
        // The third argument turns off flywheel, so a new fling does not add to the speed of one
        // still running.
        mScroller = new Scroller(context, null, false);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        //设置上下滑动的最小距离
        touchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        // 360dp is the smallest fling range. On a 3x screen that is 1080 px, so even a short
        // timeline gets a full-length fling.
        mFlingMin = SizeUtils.dp2px(360);
        LONG_PRESS_SCALE_DISTANCE = 200;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * 重新加载图片
     */
    public void reloadImage(String picType) {
        if (TextUtils.isEmpty(picType)) {
            return;
        }
        if (null == presenter) {
            return;
        }
        if (isTouch) {
            return;
        }
        HashMap<TimeLineCardBean, TimeLineCardItemView> cardHasMap = presenter.getShowCardHasMap();
        if (null == cardHasMap || cardHasMap.isEmpty()) {
            return;
        }
        for (TimeLineCardItemView cardItemView : cardHasMap.values()) {
            if (null != cardItemView.mRecordCard && cardItemView.mRecordCard.carCount >= 1) {
                cardItemView.reloadImage(picType);
            }
        }

    }


    /**
     * Switches the spinner tint, frame view, button icons and every shown card between horizontal
     * and vertical styling. scaleAddView and scaleSubView are only assigned in setScaleBtnGroup,
     * so that must be called first.
     */
    public void setHor(boolean hor) {
        isHor = hor;
        ProgressBar pb_loading_tl = findViewById(R.id.pb_loading_tl);
        pb_loading_tl.setIndeterminateTintList(ColorStateList.valueOf(isHor ? Color.WHITE : Color.GRAY));
        timeLineFrameView.setHor(isHor);
        if (isHor) {
            scaleAddView.setImageResource(R.drawable.cw_timeline_hor_scale_add_selector);
            scaleSubView.setImageResource(R.drawable.cw_timeline_hor_scale_sub_selector);
        } else {
            scaleAddView.setImageResource(R.drawable.cw_timeline_scale_add_selector);
            scaleSubView.setImageResource(R.drawable.cw_timeline_scale_sub_selector);
        }
        HashMap<TimeLineCardBean, TimeLineCardItemView> cardHasMap = presenter.getShowCardHasMap();
        if (null == cardHasMap || cardHasMap.isEmpty()) {
            return;
        }
        for (TimeLineCardItemView cardItemView : cardHasMap.values()) {
            cardItemView.setHor(isHor);
        }
    }

    /**
     * Steps the scale to the next entry of TimeLineConstant.VALUES.SCALE. It returns at once when
     * the scale is exactly 1 and add is true, or exactly 0.00208333F and add is false.
     */
    private void onBtnClickScaleChange(boolean add) {
        if (null == presenter) {
            return;
        }
        if (add) {
            if (presenter.getScale() == 1) {
                return;
            }
        } else {
            if (presenter.getScale() == 0.00208333F) {
                return;
            }
        }

        int index = 0;
        // Zoom in: scanning from the start, take the first entry greater than the current scale.
        // If there is none, index stays at the last entry.
        if (add) {
            index = TimeLineConstant.VALUES.SCALE.length - 1;
            for (int i = 0; i < TimeLineConstant.VALUES.SCALE.length; i++) {
                float offset_s = presenter.getScale() - TimeLineConstant.VALUES.SCALE[i];
                if (offset_s < 0) {
                    index = i;
                    break;
                }

            }
        } else {
            for (int i = TimeLineConstant.VALUES.SCALE.length - 1; i > 0; i--) {
                float offset_s = presenter.getScale() - TimeLineConstant.VALUES.SCALE[i];
                if (offset_s > 0) {
                    index = i;
                    break;
                }

            }
        }
        float newScale = TimeLineConstant.VALUES.SCALE[index];

        // A step that reaches a bound is pinned to it and disables the button that would go
        // further. The button for the opposite direction is enabled again below.
        if (newScale >= 1.0F) {
            newScale = 1.0F;
            scaleAddView.setEnabled(false);
        } else if (newScale <= 0.00208333F) {
            newScale = 0.00208333F;
            scaleSubView.setEnabled(false);
        }

        if (add) {
            scaleSubView.setEnabled(true);
        } else {
            scaleAddView.setEnabled(true);

        }

        if (newScale <= 1.0F) {
            presenter.setScale(newScale);
        }

    }


    /**
     * 按钮长按缩放处理
     */
    private void onBtnLongScaleChange(boolean add) {

        if (null == presenter) {
            return;
        }
        float currentScale = presenter.getScale();
        float newScale = 0;
        if (add) {
            newScale = currentScale + (1.0F / (4000 / LONG_PRESS_SCALE_DISTANCE));
        } else {
            newScale = currentScale - (1.0F / (4000 / LONG_PRESS_SCALE_DISTANCE));

        }

        if (newScale >= 1.0F) {
            newScale = 1.0F;
            scaleAddView.setEnabled(false);
        } else if (newScale <= 0.00208333F) {
            newScale = 0.00208333F;
            scaleSubView.setEnabled(false);
        }

        if (add) {
            scaleSubView.setEnabled(true);
        } else {
            scaleAddView.setEnabled(true);

        }

        if (newScale < 1.0F && newScale > 0.00208333F) {
            presenter.setScale(newScale);
        }
    }

    /**
     * 背景卡片点击事件
     */
    public void onClickLabel(TimeLineCardBean cardData) {
        // Card taps are passed on only when a delegate is set. Without one they are dropped.
        if (null != delegate) {
            delegate.onClickCard(cardData);
        }
    }

    public void onClickLabelShowGrid(TimeLineCardBean cardData) {
        if (null != delegate) {
            delegate.onClickLabelShowGrid(cardData);
        }
    }


    /**
     * Must be called before setHor or any scale change, because those disable or restyle the two
     * buttons found here. Each tap vibrates for 50 ms, if the device can, and then moves the scale
     * by one step.
     */
    public void setScaleBtnGroup(ViewGroup viewGroup) {
        scaleBtnGroup = viewGroup;
        scaleAddView = scaleBtnGroup.findViewById(R.id.timeline_scale_plus_view);
        scaleAddView.setOnClickListener(view -> {
                    if (vibrator != null && vibrator.hasVibrator()) {
                        vibrator.vibrate(50);
                    }
                    onBtnClickScaleChange(true);
                }
        );
        scaleSubView = scaleBtnGroup.findViewById(R.id.timeline_scale_minus_view);
        scaleSubView.setOnClickListener(view -> {
                    if (vibrator != null && vibrator.hasVibrator()) {
                        vibrator.vibrate(50);
                    }
                    onBtnClickScaleChange(false);
                }
        );

    }


    public void setDelegate(TimeLineDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 设置列表距离顶部坐标
     */
    public void setMTopY(float TopY) {
        mTopY = TopY;
    }


    /**
     * Runs on every redraw. While the Scroller still has offsets, it moves the frame and card
     * views together to the new Y, updates the presenter and reports the passing time through
     * onMoveTime. A zero-duration startScroll from scrollDistanceBy still yields one step, which
     * jumps straight to the target.
     */
    @Override
    public void computeScroll() {
        if (null == presenter) {
            return;
        }
        scrollAnim = false;
        if (mScroller.computeScrollOffset()) {
            final int currY = mScroller.getCurrY();
            setMTopY(currY);
            timeLineFrameView.scrollTo(0, currY);
            cardGroupView.scrollTo(0, currY);
            presenter.updateView();
            if (delegate != null) {
                Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(presenter.getOsdTime());
                delegate.onMoveTime(instance);
            }
            if (null != presenter) {
                presenter.scrollUpDateOsd();
            }
        } else {
            // The Scroller has stopped. A drag or fling ends only once the finger is up
            // (mScrolling false). The other case that ends it is drag, fling and a finger down all
            // at once.
            if (!mScrolling && (mIsDragging || mIsFling)) {
                endScroll();
            } else {
                //异常条件
                if (isUnNormalCase()) {
                    endScroll();
                }
            }
        }

    }

    /**
     * Turns the SmartRefreshLayout's refresh and load-more on or off from the final offset.
     * mIsDraggingForPullRefresh is taken before mIsDragging is cleared, because clearing it first
     * would always give false. It then finishes through onUp.
     */
    private void endScroll() {
        if (mIsFling) {
            mIsFling = false;
        }
        boolean canPullRefresh = isCanPullRefresh();
        boolean canLoadMore = isCanLoadMore();
        SmartRefreshLayout smartRefreshLayout = null;
        if (getParent() instanceof SmartRefreshLayout) {
            smartRefreshLayout = (SmartRefreshLayout) getParent();
        }
        if (null != smartRefreshLayout) {
            smartRefreshLayout.setEnableRefresh(canPullRefresh);
            smartRefreshLayout.setEnableLoadMore(canLoadMore);
        }
        mIsDraggingForPullRefresh = mIsDragging && canPullRefresh;
        if (mIsDragging) {
            setMIsDragging(false);
        }
        onUp();

    }

    /*上报回放的当前时间*/
    public void onUp() {
        setScaleFlag(false);
        scrollAnim = false;
        setMIsDragging(false);
        mIsFling = false;
        executeOnMoveUpTime();
    }

    private void delayCallOnMoveUpTime() {
        handler.removeCallbacks(delayOnMoveUpTimeRunnable);
        delayOnMoveUpTimeRunnable = () -> executeOnMoveUpTime();
        handler.postDelayed(delayOnMoveUpTimeRunnable, 500);
    }

    /**
     * Turns the presenter's OSD time in millis into a Calendar for the delegate. Nothing happens
     * if either the delegate or the presenter is missing.
     */
    private void executeOnMoveUpTime() {

        if (delegate != null && null != presenter) {
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(presenter.getOsdTime());
            delegate.onMoveUpTime(instance);
        }
    }


    /**
     * Updates the touch flags for each event first. Only single-pointer events go on to the
     * children. Two-pointer events go to the scale detector, and once a pinch has happened the
     * rest of that gesture returns false.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            isTouch = true;
            checkCanPullRefresh();
            mScrolling = true;
            scaled = false;
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            isTouch = false;
            mScrolling = false;
            if (mIsDragging) {
                invalidate();
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            isTouch = false;
            mScrolling = false;
            if (mIsDragging) {
                invalidate();
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // The pull-to-refresh state is checked again only after the finger has moved past
            // touchSlop, so small jitters do not flip the parent's switches.
            if (Math.abs(event.getY() - downY) > touchSlop) {
                checkCanPullRefresh();
            }
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // While a pinch, drag or fling is active child views get a cancel instead of the
            // release, so a card pressed at the start of the gesture does not complete a tap when
            // the finger lifts.
            if (scaleFlag || mIsDragging || mIsFling) {
                MotionEvent cancelEvent = MotionEvent.obtain(event);
                cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancelEvent);
                cancelEvent.recycle();
            } else {
                if (event.getPointerCount() == 1) {
                    super.dispatchTouchEvent(event);
                }
            }
        } else {
            if (event.getPointerCount() == 1) {
                super.dispatchTouchEvent(event);
            }
        }
        if (event.getPointerCount() == 2) {
            scaled = true;
            return scaleGestureDetector.onTouchEvent(event);
        } else {
            if (scaled) {
                return false;
            }
            return gestureDetector.onTouchEvent(event);
        }
    }

    /**
     * Runs on ACTION_DOWN and on real moves. While the empty view is shown, or the parent is
     * already refreshing or loading, both pull actions are turned off. Otherwise each follows the
     * current offset. It does nothing when the parent is not a SmartRefreshLayout.
     */
    private void checkCanPullRefresh() {
        boolean canPullRefresh = isCanPullRefresh();
        boolean canLoadMore = isCanLoadMore();
        SmartRefreshLayout smartRefreshLayout = null;
        if (getParent() instanceof SmartRefreshLayout) {
            smartRefreshLayout = (SmartRefreshLayout) getParent();
        }
        if (null != smartRefreshLayout) {
            RefreshState refreshState = smartRefreshLayout.getState();
            if (cardEmptyView.getVisibility() == VISIBLE) {
                smartRefreshLayout.setEnableRefresh(false);
                smartRefreshLayout.setEnableLoadMore(false);
            } else {

                //是否正在加载中
                if (refreshState == RefreshState.Refreshing
                        || refreshState == RefreshState.Loading) {
                    smartRefreshLayout.setEnableRefresh(false);
                    smartRefreshLayout.setEnableLoadMore(false);
                    return;
                }
                smartRefreshLayout.setEnableRefresh(canPullRefresh);
                smartRefreshLayout.setEnableLoadMore(canLoadMore);
            }
        }
    }

    /**
     * True when the offset is at or above the presenter's top limit, meaning the top of the
     * timeline is in view.
     */
    private boolean isCanPullRefresh() {
        if (null == presenter) {
            return false;
        }

        return mTopY <= presenter.getTopTopLimit();

    }

    //判断是否可以拉高刷新
    private boolean isCanLoadMore() {
        if (null == presenter) {
            return false;
        }
        // The limit is cast to int. With a limit of 500.7, an offset of 500 already counts as at
        // the bottom.
        float bottomLimit = presenter.getTopBottomLimit();
        return mTopY >= (int) bottomLimit;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (null == presenter) {
            return;
        }
        HashMap<TimeLineCardBean, TimeLineCardItemView> cardHasMap = presenter.getShowCardHasMap();
        if (null == cardHasMap) {
            return;
        }
        for (TimeLineCardItemView cardItemView : cardHasMap.values()) {
            if (cardItemView.getTopMargin() >= 0) {
                final int H = SizeUtils.dp2px(60);
                final int P = SizeUtils.dp2px(10);
                int l = cardItemView.getLeft();
                int t = cardItemView.getTopMargin() - P;
                int r = cardItemView.getRight();
                int b = cardItemView.getTopMargin() + H;
                cardItemView.layout(l, t, r, b);
            }

        }
    }

    @Override
    public void setOsdText(String osdString) {
        mOsdText.setText(osdString);
    }

    /**
     * A null or empty list, or a null calendar, is ignored, so earlier cards stay on screen.
     */
    public void loadRecordCard(List<TimeLineFileBean> recordCard, Calendar calendar) {
        if (null == recordCard || recordCard.isEmpty()) {
            return;
        }
        if (calendar == null) {
            return;
        }
        if (null != presenter) {
            presenter.loadRecordCard(recordCard, calendar);
        }
    }

    @Override
    public FrameLayout getCardGroupView() {
        return cardGroupView;
    }

    @Override
    public TimeLineFrameView getTimeLineFrame() {
        return timeLineFrameView;
    }

    /**
     * When there is no presenter, this falls back to the current time. getLoadMoreDataCalendar
     * does the same.
     */
    public Calendar getRefreshHeaderCalendar() {
        if (null == presenter) {
            return Calendar.getInstance();
        }

        return presenter.getRefreshHeaderCalendar();

    }

    public Calendar getLoadMoreDataCalendar() {
        if (null == presenter) {
            return Calendar.getInstance();
        }

        return presenter.getLoadMoreDataCalendar();

    }

    /**
     * 清除上一次的数据
     */
    public void cleanLastData() {

        if (null != presenter) {
            presenter.clean();
        }
    }

    /**
     * Shows the empty view and also hides the OSD time. hideEmptyView does not bring the OSD back.
     */
    public void showEmptyView() {
        cardEmptyView.setVisibility(VISIBLE);
        osdViewGroup.setVisibility(GONE);
    }

    public void hideEmptyView() {
        cardEmptyView.setVisibility(GONE);
    }


    /**
     * Follows playback time from outside. It returns during any touch, drag, fling or pinch, when
     * there are no cards, or when the view is hidden. The time zone is handed to the presenter
     * even before it is initialised. The scroll itself is posted to the view's message queue.
     */
    public void updateTime(final Calendar currentTime) {
        if (isTouch) return;
        if (currentTime == null) return;
        if (null == presenter || presenter.getRecordCards() == null
                || getVisibility() != VISIBLE) {
            return;
        }
        presenter.setTimeZone(currentTime.getTimeZone());
        if (!presenter.isInit()) {
            return;
        }

        if (!isTouch && !scaleFlag && !mIsDragging && !mIsFling) {
            post(() -> presenter.scrollTo(currentTime.getTimeInMillis()));
        }
    }

    /**
     * Drag, fling and a finger down all at the same time. computeScroll ends the scroll in this
     * case even though the finger is still down.
     */
    private boolean isUnNormalCase() {
        return mIsDragging && mIsFling && mScrolling;
    }

    /**
     * While a fling is running and a finger is down, onScroll does not start a new scroll.
     */
    private boolean isCanScroll() {
        return mIsFling && mScrolling;
    }

    private void setMIsDragging(boolean drag) {
        mIsDragging = drag;
    }


    /**
     * Moves the offset by distance, clamped to the presenter's limits. With mTopY 100, distance
     * -150 and a top limit of 0, the target -50 becomes 0, so the move is -100. The zero duration
     * makes the next computeScroll jump there at once.
     */
    private void scrollDistanceBy(int distance) {
        if (null == presenter) return;
        float beforeY = mTopY;
        float scrollDis = beforeY + distance;
        if (scrollDis < presenter.getTopTopLimit()) {
            scrollDis = presenter.getTopTopLimit();
        } else if (scrollDis > presenter.getTopBottomLimit()) {
            scrollDis = presenter.getTopBottomLimit();
        }
        int needScrollDis = (int) (scrollDis - beforeY);
        mScroller.startScroll(0, (int) beforeY, 0, needScrollDis, 0);
        invalidate();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (scaleFlag || isScaleIng) return false;
        if (cardEmptyView.getVisibility() == VISIBLE) {
            return false;
        }
        //>= 0.5 上下滑动加大条件
        if (!mIsDragging) {
            if (distanceX == 0 || Math.abs(distanceY) / Math.abs(distanceX) >= 0.5) {
                setMIsDragging(true);
                mIsDraggingForPullRefresh = false;
            }
        }

        if (e2.getActionMasked() == MotionEvent.ACTION_UP || e2.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            mScrolling = false;
        }
        if (isCanScroll()) return true;

        scrollDistanceBy((int) distanceY);
        return true;

    }

    private void setScaleFlag(boolean canScale) {
        scaleFlag = canScale;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**
     * Multiplies the current scale by factor and clamps the result to [0.00208333, 1]. Pushing past a
     * bound that is already reached only disables that button.
     */
    private void sumScale(float factor) {
        if (scalable) {
            if (presenter == null) return;
            float presenterScale = presenter.getScale();
            float newScale = 0;
            if (factor > 1 && presenterScale >= 1.0f) {
                scaleAddView.setEnabled(false);
                return;
            } else if (factor < 1 && presenterScale <= 0.0020834299495279787) {
                scaleSubView.setEnabled(false);
                return;
            } else {
                newScale = factor * presenterScale;
            }

            // The middle branch enables both buttons again, so moving off a bound undoes the
            // disabling done there. For example, scale 0.5 times 1.2 gives 0.6 with both buttons
            // on, while 0.8 times 2 gives 1.6, which is pinned to 1 and turns off zoom-in.
            if (newScale >= 1.0F) {
                newScale = 1.0F;
                scaleAddView.setEnabled(false);
                scaleSubView.setEnabled(true);
            } else if (newScale <= 0.00208333F) {
                newScale = 0.00208333F;
                scaleSubView.setEnabled(false);
                scaleAddView.setEnabled(true);
            } else {
                scaleAddView.setEnabled(true);
                scaleSubView.setEnabled(true);
            }
            presenter.setScale(newScale);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        endDrag();


        if (Math.abs(velocityY) > mMinimumVelocity) {
            mIsFling = true;
            fling((int) -velocityY);
            return false;
        }
        endScroll();
        return false;
    }

    private void endDrag() {
        setMIsDragging(false);
        if (null != mVelocityTracker) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * The fling may travel at most max(bottom limit, mFlingMin) either way from mTopY, and stays
     * within the presenter's limits. With mFlingMin 1080, bottom limit 500, top limit 0 and mTopY
     * 200, the range is -880..1280, clamped to 0..500.
     */
    public final void fling(int velocityY) {
        if (null != presenter && null != mScroller) {
            float mScrollY = mTopY;
            final float timeLineLength = presenter.getTopBottomLimit();
            final float flingDistance = timeLineLength < mFlingMin ? mFlingMin : timeLineLength;
            float minY = mScrollY - flingDistance;
            float maxY = mScrollY + flingDistance;
            float timeTopY = presenter.getTopTopLimit();
            if (minY < timeTopY) {
                minY = timeTopY;
            }
            float timeBottomY = presenter.getTopBottomLimit();
            if (maxY > timeBottomY) {
                maxY = timeBottomY;
            }
            mScroller.fling(0, (int) mScrollY, 0, velocityY, 0, 0, (int) minY, (int) maxY);

        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (!scaleFlag) {
            setScaleFlag(true);
        }
        isScaleIng = true;
        if (scaleFlag && null != presenter) {
            float scale = presenter.getScale();
            float presenterScale = scaleGestureDetector.getScaleFactor() * scale;
            if (scaleGestureDetector.getScaleFactor() > 1 && presenterScale >= 1.0f) {
                scaleAddView.setEnabled(false);
                scaleSubView.setEnabled(true);
                presenter.setScale(1.0f);
            } else {
                if (!(scaleGestureDetector.getScaleFactor() <= 1) && !(presenterScale < 1)) {
                    return false;
                }
                sumScale(scaleGestureDetector.getScaleFactor() * scaleGestureDetector.getScaleFactor());
                return true;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {

        if (cardEmptyView.getVisibility() == VISIBLE) {
            return false;
        }
        return null != presenter;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        setScaleFlag(false);
        setMIsDragging(false);
        scrollAnim = false;
        mIsFling = false;
        isScaleIng = false;
    }

    @Override
    public TimeLineView getTimeLineView() {
        return this;
    }

    /**
     * Callbacks to the host. onMoveTime fires on each scroll step, onMoveUpTime when a gesture
     * settles, and onOsdClick when the time label is tapped. All times are sent as Calendars built
     * from the presenter's millis.
     */
    public interface TimeLineDelegate {
        /*点击背景卡片*/
        void onClickCard(TimeLineCardBean cardData);

        /* 点击label*/
        void onClickLabelShowGrid(TimeLineCardBean cardData);

        /* 上报时间*/
        void onMoveUpTime(Calendar calendar);

        /*滑动中时间*/
        void onMoveTime(Calendar calendar);

        void onOsdClick(Calendar currentTime);
    }
}
