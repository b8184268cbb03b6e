package com.scwang.smartrefresh.layout.listener;

/* Stand-in for the SmartRefreshLayout library: switches refresh / load-more of a content wrapper. */
public interface CoordinatorLayoutListener {

    void onCoordinatorUpdate(boolean enableRefresh, boolean enableLoadMore);
}
