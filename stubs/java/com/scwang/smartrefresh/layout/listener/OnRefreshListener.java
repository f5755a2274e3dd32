// Replacement for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves:
// called when the user pulls down far enough, or autoRefresh() starts, to reload.
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
