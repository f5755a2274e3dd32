// Replacement for BGARefreshLayout (the pull-to-refresh library, here under the app's package
// com.bravobex.common.widget.bgarefresh), which no registry serves: a vertical layout around one
// scrolling content view. Pulling down while the content is at its top shows the holder's header
// and, released past the header's height, starts refreshing (delegate.onBGARefreshLayoutBeginRefreshing);
// dragging up while the content is at its bottom asks the delegate to load more and shows the footer
// while it does. endRefreshing / endLoadingMore hide them again.
package com.bravobex.common.widget.bgarefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class BGARefreshLayout extends LinearLayout {

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /**
         * @return true when more is being loaded, so the footer shows until endLoadingMore
         */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    private BGARefreshLayoutDelegate delegate;
    private BGANormalRefreshViewHolder refreshViewHolder;
    private View headerView;
    private View footerView;
    private int headerHeight;
    private final int touchSlop;
    private float downY;
    private boolean isPulling;
    private boolean isRefreshing;
    private boolean isLoadingMore;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    public void setRefreshViewHolder(BGANormalRefreshViewHolder refreshViewHolder) {
        if (headerView != null) {
            removeView(headerView);
        }
        if (footerView != null) {
            removeView(footerView);
        }
        this.refreshViewHolder = refreshViewHolder;
        headerView = refreshViewHolder.getRefreshHeaderView();
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = headerView.getMeasuredHeight();
        setHeaderPadding(-headerHeight);
        footerView = refreshViewHolder.getLoadMoreFooterView();
        footerView.setVisibility(GONE);
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void setHeaderPadding(int top) {
        if (headerView != null) {
            headerView.setPadding(0, top, 0, 0);
        }
    }

    /**
     * The content view: the first child that is neither header nor footer.
     */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshViewHolder == null || isRefreshing) {
            return super.onInterceptTouchEvent(ev);
        }
        View content = getContentView();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                isPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && (content == null || !content.canScrollVertically(-1))) {
                    isPulling = true;
                    return true;
                }
                if (dy < -touchSlop && (content == null || !content.canScrollVertically(1))) {
                    beginLoadingMore();
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isPulling) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int pulled = (int) Math.max(0, dy / 2);
                setHeaderPadding(Math.min(pulled, headerHeight * 2) - headerHeight);
                if (pulled >= headerHeight) {
                    refreshViewHolder.changeToReleaseRefresh();
                } else {
                    refreshViewHolder.changeToPullDown();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isPulling = false;
                if (dy / 2 >= headerHeight) {
                    beginRefreshing();
                } else {
                    setHeaderPadding(-headerHeight);
                }
                return true;
            default:
                return true;
        }
    }

    public void beginRefreshing() {
        if (isRefreshing || refreshViewHolder == null) {
            return;
        }
        isRefreshing = true;
        refreshViewHolder.changeToRefreshing();
        setHeaderPadding(0);
        if (delegate != null) {
            delegate.onBGARefreshLayoutBeginRefreshing(this);
        }
    }

    public void endRefreshing() {
        isRefreshing = false;
        if (refreshViewHolder != null) {
            refreshViewHolder.changeToPullDown();
        }
        setHeaderPadding(-headerHeight);
    }

    /**
     * Loading more starts here only from an upward drag past the touch slop that this layout sees;
     * the library also starts it when a RecyclerView or list content scrolls to its bottom.
     */
    public void beginLoadingMore() {
        if (isLoadingMore || refreshViewHolder == null || !refreshViewHolder.isLoadingMoreEnabled() || delegate == null) {
            return;
        }
        if (delegate.onBGARefreshLayoutBeginLoadingMore(this)) {
            isLoadingMore = true;
            footerView.setVisibility(VISIBLE);
        }
    }

    public void endLoadingMore() {
        isLoadingMore = false;
        if (footerView != null) {
            footerView.setVisibility(GONE);
        }
    }

    public boolean isLoadingMore() {
        return isLoadingMore;
    }
}
