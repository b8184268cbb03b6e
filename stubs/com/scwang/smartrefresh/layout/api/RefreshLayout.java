package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.a.j;

/* Stand-in for the SmartRefreshLayout library: the layout as handed to the listeners. */
public interface RefreshLayout extends j {
}
