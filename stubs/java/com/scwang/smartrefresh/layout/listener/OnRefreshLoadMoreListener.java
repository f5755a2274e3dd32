// Replacement for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves:
// both listeners in one.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
