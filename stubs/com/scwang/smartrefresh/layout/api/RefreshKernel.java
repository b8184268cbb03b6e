package com.scwang.smartrefresh.layout.api;

/* Stand-in for the SmartRefreshLayout library: kernel handed to the content wrapper. */
public interface RefreshKernel {

    /*所属的刷新布局*/
    RefreshLayout getRefreshLayout();
}
