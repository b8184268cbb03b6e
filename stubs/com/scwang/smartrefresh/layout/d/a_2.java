package com.scwang.smartrefresh.layout.d;

/* Stand-in for the SmartRefreshLayout library: switches refresh / load-more of a content wrapper. */
public interface a_2 {

    void a(boolean enableRefresh, boolean enableLoadMore);
}
