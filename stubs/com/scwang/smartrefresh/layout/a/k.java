package com.scwang.smartrefresh.layout.a;

import android.view.View;

/* Stand-in for the SmartRefreshLayout library: decides whether content is at its top / bottom. */
public interface k {

    /*能否下拉刷新*/
    boolean a(View content);

    /*能否上拉加载*/
    boolean b(View content);
}
