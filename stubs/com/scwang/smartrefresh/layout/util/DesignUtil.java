package com.scwang.smartrefresh.layout.util;

import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.listener.CoordinatorLayoutListener;

/* Stand-in for the SmartRefreshLayout library: CoordinatorLayout support. */
public class DesignUtil {

    /*没有 design 库，无 CoordinatorLayout 需要处理*/
    public static void checkCoordinatorLayout(View content, RefreshKernel kernel, CoordinatorLayoutListener listener) {
    }
}
