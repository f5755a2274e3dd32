// Replacement for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves:
// called when the user pulls up at the end of the content, or scrolls to it, to load more.
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
