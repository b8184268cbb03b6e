package com.scwang.smartrefresh.layout.e;

import android.view.View;

import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.d.a_2;

/* Stand-in for the SmartRefreshLayout library: CoordinatorLayout support. */
public class c_2 {

    /*没有 design 库，无 CoordinatorLayout 需要处理*/
    public static void a(View content, i kernel, a_2 listener) {
    }
}
