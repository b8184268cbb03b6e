package com.scwang.smartrefresh.layout.a;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

/* Stand-in for the SmartRefreshLayout library: content wrapper (implemented by c.a_2). */
public interface e {

    /*布局视图*/
    View a();

    /*可滚动的内容视图*/
    View b();

    /*平移内容*/
    void a(int offset, int headerId, int footerId);

    boolean c();

    boolean d();

    void a(MotionEvent event);

    void a(i kernel, View header, View footer);

    void a(k boundary);

    void a(boolean enableFill);

    /*加载完成后滚动列表的动画监听，不能滚动时为 null*/
    ValueAnimator.AnimatorUpdateListener a(int distance);
}
