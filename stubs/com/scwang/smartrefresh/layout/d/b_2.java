package com.scwang.smartrefresh.layout.d;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/* Stand-in for the SmartRefreshLayout library: load-more listener. */
public interface b_2 {

    void a(RefreshLayout refreshLayout);
}
