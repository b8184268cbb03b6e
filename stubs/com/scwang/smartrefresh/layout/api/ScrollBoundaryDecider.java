package com.scwang.smartrefresh.layout.api;

import android.view.View;

/* Stand-in for the SmartRefreshLayout library: decides whether content is at its top / bottom. */
public interface ScrollBoundaryDecider {

    /*能否下拉刷新*/
    boolean canRefresh(View content);

    /*能否上拉加载*/
    boolean canLoadMore(View content);
}
