/*
 * Serves as the base for pull-to-refresh view holders: subclasses supply the header view and react
 * to state changes, while this class keeps the pull and spring scales, the top animation duration,
 * the background resources and a default load-more footer. The refresh layout is attached through
 * setRefreshLayout, and this must happen before startChangeWholeHeaderViewPaddingTop is called,
 * because that call forwards straight to it. The footer is inflated lazily on first request and
 * then cached, and its spinner animation is started or stopped only once it exists.
 */
package com.mobile.commonlibrary.common.widget.refreshlayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.commonlibrary.R;

public abstract class ColiRefreshViewHolder {
    protected Context mContext;
    protected ColiRefreshLayout mRefreshLayout;
    /**
     * These are the default pull distance scale (1.8) and spring-back ratio (0.4); the setters
     * below replace them.
     */
    private static final float PULL_DISTANCE_SCALE = 1.8f;
    private static final float SPRING_DISTANCE_SCALE = 0.4f;

    /**
     * 下拉刷新控件的高度
     */
    private float mPullDistanceScale = PULL_DISTANCE_SCALE;
    /**
     * 下拉刷新控件paddingTop回弹距离与下拉刷新空间高度的比值
     */
    private float mSpringDistanceScale = SPRING_DISTANCE_SCALE;

    /**
     * 当前是否允许上拉加载更多
     */
    private boolean mIsLoadingMoreEnabled;
    /**
     * 上拉加载更多控件
     */
    protected View mLoadMoreFooterView;

    protected TextView mFooterStatusTv;
    protected ImageView mFooterChrysanthemumIv;
    protected AnimationDrawable mFooterChrysanthemumAd;

    /**
     * 上拉加载更多的提示文语
     */
    protected int mLodingMoreText = R.string.cl_upload_more;
    /**
     * 上拉加载更多控件的背景资源颜色
     */
    private int mLoadMoreBackgroundColorRes = -1;
    /**
     * 上拉加载更多控件的资源 Drawable 对象
     */
    private int mLoadMoreBackgroundDrawableRes = -1;

    /**
     * 下拉刷新控件的背景颜色
     */
    protected int mRefreshViewBackgroundColorRes = -1;
    /**
     * 下拉刷新控件的背景 Drawable
     */
    protected int mRefreshViewBackgroundDrawableRes = -1;

    /**
     * 下拉刷新控件paddingTop回弹动画执行时间，单位是毫秒
     */
    private int mTopAnimDuration = 500;


    public ColiRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        mContext = context;
        mIsLoadingMoreEnabled = isLoadingMoreEnabled;
    }

    /**
     * Like the load-more background setters, this only affects the footer if it is called before
     * getLoadMoreFooterView first inflates it, because the text and backgrounds are applied once
     * at inflation.
     */
    public void setLoadingMoreText(int loadingMoreText) {
        this.mLodingMoreText = loadingMoreText;
    }

    public void setLoadMoreBackgroundColorRes(int loadMoreBackgroundColorRes) {
        this.mLoadMoreBackgroundColorRes = loadMoreBackgroundColorRes;
    }

    public void setLoadMoreBackgroundDrawableRes(int loadMoreBackgroundDrawableRes) {
        this.mLoadMoreBackgroundDrawableRes = loadMoreBackgroundDrawableRes;
    }

    public void setRefreshViewBackgroundColorRes(int refreshViewBackgroundColorRes) {
        this.mRefreshViewBackgroundColorRes = refreshViewBackgroundColorRes;
    }

    public void setRefreshViewBackgroundDrawableRes(int refreshViewBackgroundDrawableRes) {
        this.mRefreshViewBackgroundDrawableRes = refreshViewBackgroundDrawableRes;
    }

    public abstract View getRefreshHeaderView();

    /**
     * 滚动范围为paddingTopScale~0
     *
     * @param paddingTopScale 为0时表示刚刚下拉，为1表示下拉到顶，大于1表示继续下拉。刷新时，从1到负的准备刷新高度
     * @param paddingTop      表示当前的paddingTop。刷新时，为负的准备刷新高度
     */
    public abstract void handleScale(float paddingTopScale, int paddingTop);

    public abstract void changeToIdle();

    public abstract void changeToPullDown();

    public abstract void changeToReleaseRefresh();

    public abstract void changeToRefreshing();

    public boolean canChangeToRefreshingStatus() {
        return false;
    }

    public abstract void onEndRefreshing();

    /**
     * 获取上拉加载更多控件，子类如果需要使用自定义的上拉加载更多控件，可通过重写此方法实现
     */
    public View getLoadMoreFooterView() {
        // When loading more is disabled, no footer is ever created and callers get null.
        if (!mIsLoadingMoreEnabled) {
            return null;
        }
        if (mLoadMoreFooterView == null) {
            mLoadMoreFooterView = View.inflate(mContext, R.layout.coli_normal_refresh_loading_layout, null);
            // Backgrounds are applied in order: transparent first, then the color resource, then
            // the drawable resource. A value of -1 means unset and is skipped, and when both
            // resources are set the drawable wins.
            mLoadMoreFooterView.setBackgroundColor(Color.TRANSPARENT);
            if (mLoadMoreBackgroundColorRes != -1) {
                mLoadMoreFooterView.setBackgroundResource(mLoadMoreBackgroundColorRes);
            }
            if (mLoadMoreBackgroundDrawableRes != -1) {
                mLoadMoreFooterView.setBackgroundResource(mLoadMoreBackgroundDrawableRes);
            }

            mFooterStatusTv = mLoadMoreFooterView.findViewById(R.id.tv_normal_refresh_footer_status);
            mFooterChrysanthemumIv = mLoadMoreFooterView.findViewById(R.id.iv_normal_refresh_footer_chrysanthemum);
            // The footer image's drawable must be an AnimationDrawable, or this cast throws
            // ClassCastException. This reference is what changeToLoadingMore and onEndLoadingMore
            // drive.
            mFooterChrysanthemumAd = (AnimationDrawable) mFooterChrysanthemumIv.getDrawable();

            mFooterStatusTv.setText(mLodingMoreText);
        }
        return mLoadMoreFooterView;
    }

    public int getTopAnimDuration() {
        return mTopAnimDuration;
    }

    public void setTopAnimDuration(int topAnimDuration) {
        mTopAnimDuration = topAnimDuration;
    }

    /**
     * Returns the pull distance scale (1.8 by default), which setPullDistanceScale changes.
     */
    public float getPaddingTopScale() {
        return mPullDistanceScale;
    }

    /**
     * 设置当前选择的下拉刷新控件的高度
     */
    public void setPullDistanceScale(float pullDistanceScale) {
        mPullDistanceScale = pullDistanceScale;
    }

    /**
     * 设置当前选择的下拉刷新控件的回弹距离
     */
    public void setSpringDistanceScale(float springDistanceScale) {
        // Negative ratios are rejected with a RuntimeException, while zero is accepted.
        if (springDistanceScale < 0) {
            throw new RuntimeException("The ratio of the spring distance of the pull-down refresh control paddingTop to the height of the pull-down refresh control springDistanceScale cannot be less than 0");
        }
        mSpringDistanceScale = springDistanceScale;
    }

    public float getSpringDistanceScale() {
        return mSpringDistanceScale;
    }

    /**
     * 切换到加载更多
     */
    public void changeToLoadingMore() {
        // Does nothing when loading more is disabled or before the footer has been inflated, since
        // the animation reference is only assigned at inflation. onEndLoadingMore has the same
        // guard.
        if (mIsLoadingMoreEnabled) {
            if (mFooterChrysanthemumAd != null) {
                mFooterChrysanthemumAd.start();
            }
        }
    }

    /**
     * 结束加载更多状态
     */
    public void onEndLoadingMore() {
        if (mIsLoadingMoreEnabled) {
            if (mFooterChrysanthemumAd != null) {
                mFooterChrysanthemumAd.stop();
            }
        }
    }

    /**
     * 获取下拉刷新控件的高度
     */
    public int getRefreshHeaderViewHeight() {
        if (mRefreshHeaderView != null) {
            // Measuring with 0 for both specs means MeasureSpec UNSPECIFIED, so the result is the
            // header's natural content height. With no header view assigned, the method reports 0.
            mRefreshHeaderView.measure(0, 0);
            return mRefreshHeaderView.getMeasuredHeight();
        }
        return 0;
    }

    public void startChangeWholeHeaderViewPaddingTop(int wholeViewPaddingTop) {
        mRefreshLayout.startChangeWholeHeaderViewPaddingTop(wholeViewPaddingTop);
    }

    protected View mRefreshHeaderView;

    public void setRefreshLayout(ColiRefreshLayout refreshLayout) {
        mRefreshLayout = refreshLayout;
    }

}
