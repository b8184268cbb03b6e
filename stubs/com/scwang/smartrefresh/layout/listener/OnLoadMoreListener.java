package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/* Stand-in for the SmartRefreshLayout library: load-more listener. */
public interface OnLoadMoreListener {

    void onLoadMore(RefreshLayout refreshLayout);
}
