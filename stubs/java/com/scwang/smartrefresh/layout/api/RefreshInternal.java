// Replacement for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves:
// what a header or footer does: it is a view, follows the pull, and animates while the layout
// refreshes or loads.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

public interface RefreshInternal extends OnStateChangedListener {
    @NonNull
    View getView();

    /** The pull moved: percent is offset / height. */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** The layout starts refreshing or loading. */
    void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** The layout finished; returns how long (ms) the finished state stays shown before closing. */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);
}
