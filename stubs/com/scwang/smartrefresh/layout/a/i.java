package com.scwang.smartrefresh.layout.a;

/* Stand-in for the SmartRefreshLayout library: kernel handed to the content wrapper. */
public interface i {

    /*所属的刷新布局*/
    j a();
}
